/*
 * Shows a banner slider above a tabbed pager of recommend and nearby user lists, with
 * pull-to-refresh and a top-right button for female users. onCreateContent binds the views, then
 * onAfterCreate sizes the slider and asks the presenter for banners and the user list, which come
 * back through showBanners and showUserList. showUserList builds the pager once via initTabs: it
 * binds server tabs to fragments by style in bindTabMenus, or adds a fixed recommend/nearby pair
 * when no tabs arrive. A pull refreshes only the fragment on the current tab, and onResume
 * re-labels the top-right button from the user's goddess status.
 */
package c.y.l.m.p2pvideo.p2pvideo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.video.category.VideoCategoryView;

import widget.OnNormalClickListener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import c.y.l.m.p2pvideo.R;
import c.y.l.m.p2pvideo.nearby.P2pNearbyCylFragment;
import c.y.l.m.p2pvideo.recommend.P2pRecommendCylFragment;

import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import app.api.ApiProvider;

import app.base.BasePresenter;

import java.util.List;

import pager.TabPagerAdapter;

import app.video.category.VideoCategoryPresenter;

import app.api.ApiFactory;

@SuppressWarnings("All")
public class P2pVideoCylWidget  extends BaseWidget implements VideoCategoryView, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    /**
     * Null until getPresenter creates it; onAfterCreate, the banner click listener and
     * updateGoddessButton all dereference it without a check.
     */
    public VideoCategoryPresenter presenter;
    public SliderLayout sliderLayout;
    public TextView btnTopRight;
    public ImageView ivTopLeft;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Set only by bindTabMenus with a non-empty list; onRefresh takes null to mean the fixed
     * recommend/nearby pair is shown.
     */
    public List<TabMenu> tabMenus;
    public P2pRecommendCylFragment recommendFragment;
    public P2pNearbyCylFragment nearbyFragment;
    /**
     * Lets a null user list add the fallback tabs only once, even if several null results arrive.
     */
    public boolean fallbackShown = false;

    public P2pVideoCylWidget(Context context) {
        super(context);
    }

    public P2pVideoCylWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2pVideoCylWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.p2pvideo_widget_cyl);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is on, so onRefresh is the sole trigger and no load-more callback
        // fires.
        smartRefreshLayout.setEnableLoadMore(false);

        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to two pages on each side alive, so with two tabs neither fragment is torn down
        // when the user swipes.
        viewPager.setOffscreenPageLimit(2);

        ivTopLeft = (ImageView) findViewById(R.id.iv_top_left);
        btnTopRight = (TextView) findViewById(R.id.btn_top_right);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        // Width is the screen width minus 20dp and height is a fixed 61dp; e.g. a 1080px screen at
        // density 3 gives 1080 - 60 = 1020px by 183px.
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        layoutParams.height = DisplayHelper.dp2px(61);
        sliderLayout.setLayoutParams(layoutParams);
        // Both requests start here; their results return asynchronously through showBanners and
        // showUserList.
        presenter.loadBanners();
        presenter.loadUserList();
        ivTopLeft.setImageResource(R.mipmap.icon_back_black);
    }

    @Override
    public void addViewAction() {
        smartRefreshLayout.setOnRefreshListener(this);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setText(R.id.txt_top_center, "视频约会");
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new VideoCategoryPresenter(this);
        return presenter;
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Top-left closes the screen; top-right acts only for female users: status 0 shows a
            // pending-review toast, 1 opens goddess settings, any other value opens the
            // application page.
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                User user = BaseRuntimeData.getInstance().getUser();
                if (user.isWomen()) {
                    if (user.getVideo_goddess_status() == 0) {
                        showToast("入驻申请审核中，请耐心等待");
                    } else if (user.getVideo_goddess_status() == 1) {
                        ApiProvider.getApiRegistry().openGoddessSetting();
                    } else {
                        ApiProvider.getApiRegistry().openVideoGoddess();
                    }
                }
            }
        }
    };

    /**
     * Hook called before a banner opens its URL; returning true drops the click.
     */
    public boolean shouldSkipBanner(BaseSliderView slider) {
        return false;
    }

    @Override
    public void showBanners(List<Banner> mItemList) {
        if (sliderLayout == null) {
            return;
        }
        // Clearing first makes each call replace the slides instead of appending to the previous
        // set.
        sliderLayout.removeAllSliders();
        if (mItemList == null || mItemList.size() <= 0) {
            sliderLayout.setVisibility(GONE);
        } else {
            sliderLayout.setVisibility(VISIBLE);
            // Each slide keeps its index and redirect URL; bannerClickListener later reads that
            // URL back through getUrl.
            for (int i = 0; i < mItemList.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView.image(mItemList.get(i)
                        .getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnSliderClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(mItemList.get(i)
                        .getRedirect_url());
                sliderLayout.addSlider(sliderView);
            }
        }
        // One banner stops cycling and hides the indicator, several start cycling with the
        // indicator shown; an empty list hides the slider and leaves the cycle state as it was.
        if (mItemList != null && mItemList.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else if (mItemList != null && mItemList.size() > 1) {
            sliderLayout.startAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
    }

    @Override
    public void showUserList(UserListP p) {
        // A null result shows the fallback tabs; a real one is first stored under the key
        // "p2pvideo" and then drives the tabs.
        if (p == null) {
            if (!fallbackShown) {
                initTabs(null);
                fallbackShown = true;
            }
            return;
        }
        ApiFactory.createRoomApi()
                .putValue("p2pvideo", p);
        initTabs(p.getTabs());
    }

    public void initTabs(List<TabMenu> tabMenus) {
        // An existing adapter makes this a one-shot, so later user lists never rebuild or change
        // the pager.
        if (pagerAdapter != null)
            return;

        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        pagerAdapter.attach(viewPager, tabLayout);
        if (tabMenus != null && tabMenus.size() > 0) {
            bindTabMenus(tabMenus);
            // A single tab hides the strip, since there is nothing to switch to.
            if (tabMenus.size() == 1 && tabLayout != null) {
                tabLayout.setVisibility(GONE);
            } else if (tabLayout != null) {
                tabLayout.setVisibility(VISIBLE);
            }
        } else {
            // Fallback order puts recommend at index 0 and nearby at index 1, which onRefresh
            // assumes when tabMenus is null.
            recommendFragment = new P2pRecommendCylFragment();
            pagerAdapter.addFragment(recommendFragment, "推荐");
            recommendFragment.setTipView(btnTopRight);
            nearbyFragment = new P2pNearbyCylFragment();
            pagerAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void bindTabMenus(List<TabMenu> menus) {
        if (menus == null || pagerAdapter == null || menus.size() == 0)
            return;

        this.tabMenus = menus;
        for (TabMenu tabMenu : menus) {
            // Only "recommend" and "near" styles get a fragment here; findFragment lets an already
            // created fragment be reused, and the fields keep the last fragment created per style.
            if ("recommend".equals(tabMenu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(tabMenu);
                if (fragment == null) {
                    fragment = recommendFragment = new P2pRecommendCylFragment(tabMenu);
                    recommendFragment.setTipView(btnTopRight);
                }
                tabMenu.setFragment(fragment);
            } else if ("near".equals(tabMenu.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(tabMenu);
                if (fragment == null) {
                    fragment = nearbyFragment = new P2pNearbyCylFragment(tabMenu);
                }
                tabMenu.setFragment(fragment);
            }
        }
        // The full list goes to the adapter, including tabs of other styles that got no fragment
        // here.
        pagerAdapter.setTabs(menus);
    }

    public BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            // Slides with an empty redirect URL do nothing when tapped.
            String url = slider.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (shouldSkipBanner(slider)) {
                    return;
                }
                presenter.getAppController()
                        .getFeedApi()
                        .openUrl(url);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cycling stops before the reference is dropped; the null field then makes any later
        // showBanners return early.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
            sliderLayout = null;
        }
        if (tabMenus != null) {
            // Each tab menu is destroyed and the list emptied, so a late refresh finds no tabs to
            // index.
            for (TabMenu tabMenu : tabMenus) {
                tabMenu.destroy();
            }
            tabMenus.clear();
        }
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        if (tabMenus == null) {
            // Fallback mode: tab 0 reloads the recommend list, any other tab the nearby list, and
            // a fragment not yet added to its activity is skipped.
            if (tabLayout.getCurrentTab() == 0 && recommendFragment != null) {
                if (!recommendFragment.isAdded())
                    return;
                recommendFragment.requestFirstPage();
            } else if (nearbyFragment != null) {
                if (!nearbyFragment.isAdded())
                    return;
                nearbyFragment.refreshList();
            }
        } else {
            refreshCurrentTab();
        }
        // The spinner closes after a fixed 1500 ms whether or not the fragment's request has
        // finished.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh();
            }
        }, 1500);
    }

    public final void refreshCurrentTab() {
        try {
            // The current tab index picks the menu; any style other than "near" is treated as
            // recommend, and exceptions from the lookup or cast are caught, so the delayed
            // finishRefresh still runs.
            TabMenu tabMenu = tabMenus.get(tabLayout.getCurrentTab());
            if ("near".equals(tabMenu.getStyle())) {
                P2pNearbyCylFragment tarFragment = (P2pNearbyCylFragment) tabMenu.getFragment();
                if (tarFragment.isAdded())
                    tarFragment.refreshList();
            } else {
                P2pRecommendCylFragment tarFragment = (P2pRecommendCylFragment) tabMenu.getFragment();
                if (tarFragment.isAdded())
                    tarFragment.requestFirstPage();
            }
        } catch (Exception e) {

        }
    }

    public void updateGoddessButton() {
        User user = presenter.getCurrentUser();
        // Only female users change the button; for others its visibility and text stay as the
        // layout set them. Status 1 shows the settings label, every other value the goddess label.
        if (user.isWomen()) {
            btnTopRight.setVisibility(VISIBLE);
            btnTopRight.setTextColor(Color.parseColor("#FFDF5A"));
            btnTopRight.setTextSize(15);
            if (user.getVideo_goddess_status() != 1) {
                btnTopRight.setText(R.string.video_goddess);
            } else {
                btnTopRight.setText(R.string.goddess_setting);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on each resume so a status changed in a screen opened from this button shows
        // on return.
        updateGoddessButton();
    }
}
