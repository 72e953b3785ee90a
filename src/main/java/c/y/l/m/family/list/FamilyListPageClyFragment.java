/*
 * Builds the family hall page: the user's own family card or a create-family entry, a banner
 * strip, a search dialog behind the title-bar icon, and a tabbed pager of
 * FamilyRecommendClyFragment lists. A FamilyListPresenter loads the data and calls back showFamily
 * or showCreateEntry, showBanners, showFamilyList and reInitFragments. onFirstLoad starts the
 * banner, tab and own-family requests. showFamilyList then builds the pager once through initTabs,
 * and reInitFragments fills it with one fragment per tab. Pull-to-refresh and becoming visible
 * refresh the card and banners, and the refresh also reloads the current tab. Visibility changes
 * are passed on to the child fragments.
 */
package c.y.l.m.family.list;

import widget.OnNormalClickListener;

import familylist.FamilyListAdapter;
import familylist.FamilyListPresenter;
import familylist.FamilyListView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiFactory;
import app.base.BasePresenter;
import app.base.ImageLoader;

import c.y.l.m.family.R;
import c.y.l.m.family.recommend.FamilyRecommendClyFragment;

import com.app.activity.BaseFragment;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TagInfo;
import com.app.svga.AutoSvgaImageView;
import com.app.util.MLog;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import dialog.SearchDialog;

import events.UrlEvent;

import executor.AppExecutors;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pager.TabPagerAdapter;

import titlebar.TitleBarHelper;

import banner.BannerAdapter;

/**
 * 家族大厅入口
 */
public class FamilyListPageClyFragment extends BaseFragment implements FamilyListView {
    public FamilyListPresenter presenter;
    public ConstraintLayout rootLayout;
    public FrameAvatarView avatarView;
    public RecyclerView avatarList;
    public LevelView levelView;
    public TextView nameView;
    public TextView announcementView;
    public TextView numberView;
    public TextView vitalityView;
    public Banner bannerView;
    public RelativeLayout bannerLayout;
    public AutoSvgaImageView tagView;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Set in onFirstLoad; onResume refreshes the family card only after this is true, so the first
     * resume does not send a duplicate request.
     */
    public boolean firstLoadDone = false;
    public BannerAdapter bannerAdapter;
    /**
     * The tab fragment most recently reloaded by refreshCurrentTab or onRefresh.
     */
    public FamilyRecommendClyFragment currentFragment;
    /**
     * Makes sure an empty pager is built only once when the tab list comes back null.
     */
    public boolean fallbackTabsShown;
    /**
     * Created lazily in getPresenter and used for non-SVGA family tags.
     */
    public ImageLoader imageLoader;
    public SearchDialog searchDialog;

    /**
     * Shared by the family card, the create button and the search icon, and dispatched by view id.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            if (id == R.id.cl_family_root) {
                // Opens the family detail page only when the presenter currently holds a family,
                // using its id as a string.
                if (null != presenter.getFamily())
                    presenter.getRouter().openFamilyDetail(String.valueOf(presenter.getFamily().getId()));
            } else if (id == R.id.tv_create_family) {//创建家族
                presenter.createFamily();
            } else if (id == R.id.iv_search) {//搜索家族
                showSearchDialog();
            }
        }
    };


    @Subscribe
    public void onEventMainThread(CustomBus event) {


    }

    @Subscribe
    public void onEventMainThread(Integer unReadMessage) {
    }

    public void refreshCurrentTab() {
        // Does nothing until initTabs has built the pager.
        if (pagerAdapter == null) return;
        presenter.refreshFamily();
        // The cast requires every pager item to be a FamilyRecommendClyFragment, which holds for
        // tabs built by reInitFragments.
        currentFragment = (FamilyRecommendClyFragment) pagerAdapter.getItem(tabLayout.getCurrentTab());
        if (currentFragment != null) {
            currentFragment.loadData();
        }
    }

    @Override
    public void showFamily(Family family) {
        // A null family hides the card; otherwise the create button is hidden before the card is
        // shown and filled.
        if (null == family) {
            setVisibility(rootLayout, View.GONE);
        } else {
            setVisibility(R.id.tv_create_family,View.GONE);
            setVisibility(rootLayout, View.VISIBLE);
            bindFamily(family);
        }
    }

    @Override
    public void refreshUserInfo() {
        presenter.refreshUser();
    }

    @Override
    public void showCreateEntry() {
        setVisibility(rootLayout, View.GONE);
        // In the review (auth) build the create entry stays hidden, and so does the card.
        setVisibility(R.id.tv_create_family, presenter.isAuthVersion() ? View.GONE : View.VISIBLE);
    }

    private void onBannerClick(Object data, int position) {
        // Looks up the banner by position in the adapter's data and ignores the data argument; a
        // banner without a redirect url does nothing.
        com.app.model.protocol.bean.Banner banner = bannerAdapter.getData(position);
        if (banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
            presenter.getRouter().openUrl(banner.getRedirect_url());
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The family card and banners are refreshed only when the page is shown, but both showing
        // and hiding are passed on to the tabs below.
        if (isVisible) {
            presenter.refreshFamily();
            presenter.loadBanner("family_activity");
        }
        if (pagerAdapter == null) return;
        for (Fragment fragment : pagerAdapter.getFragments()) {
            // Only tab fragments that are attached and are BaseFragments get the change, so each
            // tab can run its own reload check.
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).onFragmentVisibleChange(isVisible);
            }
        }
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.tv_create_family, clickListener);
        setViewClickListener(R.id.cl_family_root, clickListener);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Unlike the other family fragments, this returns its own presenter and also creates the image
     * loader on first call.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyListPresenter(this);
        }
        if (null == imageLoader) {
            imageLoader = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners, String type) {
        // bannerView is null after onDestroy, so a late banner result just hides the strip.
        if (bannerView == null) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        if (banners == null || banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // The banner adapter and its lifecycle observer, indicator and click listener are set up
        // once; later results only replace the data.
        if (bannerAdapter != null) {
            bannerAdapter.setData(banners);
        } else {
            bannerAdapter = new BannerAdapter(banners);
            bannerView.setAdapter(bannerAdapter)
                    .addBannerLifecycleObserver(getActivity())
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setOnBannerListener(this::onBannerClick);
        }
    }

    @Override
    public void showFamilyList(FamilyListP p) {



        // A null result still builds an empty pager, but only once, guarded by fallbackTabsShown.
        if (p == null) {
            if (!fallbackTabsShown) {
                initTabs(null);
                fallbackTabsShown = true;
            }
            return;
        }
        // Stores the whole result under "family_list" through the room API before passing its tabs
        // on.
        ApiFactory.createRoomApi().putValue("family_list", p);
        initTabs(p.getTabs());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setRightPic(R.mipmap.icon_search, clickListener);
        setVisibility(R.id.iv_top_right, View.VISIBLE);
        setVisibility(R.id.view_top_right, View.VISIBLE);
        setText(R.id.txt_top_center, "家族广场");
        setVisibility(rootLayout, View.GONE);
        // The search icon is hidden in the review (auth) build and shown otherwise.
        if (presenter.isAuthVersion()) {//审核模式
            setVisibility(R.id.iv_search, View.GONE);
        } else {
            setVisibility(R.id.iv_search, View.VISIBLE);
        }
        setViewClickListener(R.id.iv_search, clickListener);

    }

    public final void bindFamily(Family family) {

        // Text fields come straight from the family; the member count is turned into a string.
        setText(nameView, family.getName());
        setText(announcementView, family.getDescriptions());
        setText(vitalityView, family.getActive_score_text());
        setText(numberView, String.valueOf(family.getUser_num()));

        if (null != avatarView)
            avatarView.loadAvatar(family.getAvatar_url(), family.getAvatar_frame_info());
        levelView.setLevel(family.getLevel_info());
        TagInfo tagInfo = family.getTag();//家族角标
        // The tag view is hidden first and shown again only if this family has a tag, so a
        // previous family's tag does not remain visible.
        setVisibility(R.id.svga_tag, View.GONE);
        if (tagInfo != null) {
            // SVGA tags are played by the view itself; other tags load as plain images through
            // imageLoader.
            if (tagInfo.isSvga()) {
                tagView.loadUrl(tagInfo.getTag_url());
            } else {
                imageLoader.showImageDefault(tagInfo.getTag_url(), tagView);
            }
            setVisibility(R.id.svga_tag, View.VISIBLE);
        }
        // Each bind gives the horizontal member-avatar row a new layout manager and a new adapter
        // that shares the presenter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        avatarList.setLayoutManager(layoutManager);
        avatarList.setAdapter(new FamilyListAdapter(presenter));

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Besides finding the views, this sets the refresh layout to pull-to-refresh only, with
        // load-more turned off for this page.
        setContentView(R.layout.widget_family_list_cly);
        super.onCreateContent(savedInstanceState);
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_family_root);
        bannerView = (Banner) findViewById(R.id.banner);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        avatarView = (FrameAvatarView) findViewById(R.id.iv_family_avatar);
        levelView = (LevelView) findViewById(R.id.tv_family_level);
        bannerLayout = (RelativeLayout) findViewById(R.id.rl_banner);
        nameView = (TextView) findViewById(R.id.tv_family_name);
        announcementView = (TextView) findViewById(R.id.tv_family_announcement);
        numberView = (TextView) findViewById(R.id.tv_person_number);
        vitalityView = (TextView) findViewById(R.id.tv_vitality_number);
        avatarList = (RecyclerView) findViewById(R.id.rv_family_avatar);
        tagView = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        View titleLayout = findViewById(R.id.layout_title);
        TitleBarHelper.getInstance().setup(getActivity(), titleLayout);
    }

    @Override
    public void onDestroy() {
        // Releases the pager's fragments, then destroys the banner and clears the field so later
        // banner callbacks take the hidden path.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        // Marks the first load as done so onResume starts refreshing the family card.
        firstLoadDone = true;
        className="FamilyListPageFragment";
        presenter.loadBanner("family_activity");
        presenter.loadFamilies();
        presenter.refreshFamily();
        MLog.d("lanxi","FamilyListPageFragment onFirstLoad ");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Before the pager exists a pull does nothing.
        if (pagerAdapter == null) {
            return;
        }
        presenter.loadBanner("family_activity");
        presenter.refreshFamily();
        // Reloads only the tab that is currently shown, after refreshing the banners and the
        // family card.
        currentFragment = (FamilyRecommendClyFragment) pagerAdapter.getItem(tabLayout.getCurrentTab());
        if (currentFragment != null) {
            currentFragment.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoadDone) {
            presenter.refreshFamily();
        }
    }


    @Override
    public void reInitFragments(List<TabMenu> tabs) {
        // Ignores a null or empty tab list and any call made before initTabs has created the
        // pager.
        if (tabs == null || pagerAdapter == null || tabs.size() == 0) return;
        for (TabMenu menu : tabs) {
            // Reuses the fragment the pager already has for a tab and creates one only when there
            // is none, so existing tabs keep their state when the list is set again.
            Fragment fragment = pagerAdapter.findFragment(menu);
            if (fragment == null) {
                fragment = FamilyRecommendClyFragment.newInstance(menu);
            }
            menu.setFragment(fragment);
        }
        pagerAdapter.setTabs(tabs);
    }

    @Override
    public void requestDataFinish() {
        // Also stops the pull-to-refresh animation once a request finishes.
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public FamilyListPageClyFragment() {
        new UrlEvent.Listener() {
            @Override
            public void onUrlEvent(UrlEvent event) {
                String url = event.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    presenter.getRouter().openUrl(url);
                }
            }
        };
    }

    /**
     * 显示搜索弹窗
     */
    public final void showSearchDialog() {
        // The dialog is created on first use and reused after that; a search sends its text to the
        // presenter.
        if (searchDialog == null)
            searchDialog = new SearchDialog(getContext(), new SearchDialog.Listener() {
                @Override
                public void onSearch(String text) {
                    presenter.search(text);
                }

                @Override
                public void onCancel(String text) {

                }
            });
        searchDialog.show();
    }

    public synchronized void initTabs(final List<TabMenu> fallbackTabs) {
        // getChildFragmentManager needs an attached fragment, so until then the call is posted
        // again every 100 ms with the same tabs. For example, a call arriving while detached
        // retries after 100 ms, and again after 200 ms, until isAdded is true.
        if (!isAdded()) {
            AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initTabs(fallbackTabs);
                }
            }, 100L);
            return;
        }
        // The pager is built only once; later calls return here and leave the tabs to
        // reInitFragments.
        if (pagerAdapter != null) return;
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.attach(viewPager, tabLayout);
        if (fallbackTabs != null && fallbackTabs.size() > 0) {
            reInitFragments(fallbackTabs);
        }
    }
}
