/*
 * Drives a home tab screen with a banner, a horizontal row of top menu items, a vertically
 * scrolling news ticker and a tab pager of recommend and nearby list fragments under a
 * pull-to-refresh header. SquarePresenter loads the data and calls back into the SquareView
 * methods here, such as showBanners, showUserList, showTopMenus and onTelevisionsLoaded. Those
 * methods fill the views looked up in onCreateContent and sized in onAfterCreate. Menu taps go
 * through openMenu to a URL, a throw-ball flow or video/audio speed matching, and integer EventBus
 * events mirror the matching state on menu labels. The fragment registers with EventBus on
 * creation and unregisters in onDestroy, and its visibility changes toggle the presenter's static
 * polling flag and are passed on to the child fragments.
 */
package c.y.l.m.yuanfen;

import app.square.SquareMenuAdapter;

import widget.OnNormalClickListener;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import loader.ImageLoader;

import c.y.l.m.nearby.NearbyCylFragment;
import c.y.l.m.recommend.RecommendCyFragment;
import c.y.l.m.yuanfen.tvnews.TvCylScrollView;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.activity.CoreActivity;
import com.app.model.CustomerCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.NewbieTaskGuide;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.Televisions;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.BirthdayDialog;
import com.bravatro.kiwi.view.LoadingTextView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import pager.TabPagerAdapter;
import recycler.ViewHolder;
import app.api.ApiFactory;
import banner.BannerAdapter;
import app.base.BasePresenter;
import news.NewsAdapter;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import app.square.SquarePresenter;
import app.square.SquareView;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import utils.ClipboardUtil;
import utils.ViewPoster;
import session.AppSession;
import executor.AppExecutors;
import guide.GuideComponent;
import dialog.ConfirmDialog;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements SquareView so the presenter can push data in; most fields are view references looked
 * up once in onCreateContent and reused by the callbacks below.
 */
public class YuanFenCylTabFragment extends BaseFragment implements SquareView, ImageLoader {
    public TextView taskMoneyText;
    public SquarePresenter presenter;

    public Banner banner;
    public SquareMenuAdapter topMenuAdapter;
    public RecyclerView topMenuRecycler;
    /**
     * Tab definitions from the server; stays null while the two built-in fallback tabs are in use,
     * and onRefresh uses that to choose how it finds the current list.
     */
    public List<TabMenu> tabMenus;
    public SlidingTabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Set either by the fallback path in initTabs or when reInitFragments has to create a new
     * fragment; onRefresh's fallback branch relies on these two.
     */
    public NearbyCylFragment nearbyFragment;
    public RecommendCyFragment recommendFragment;
    public SmartRefreshLayout refreshLayout;
    public BannerAdapter bannerAdapter;

    public ImageView rankDiamondImage;
    public SVGAImageView redPacketSvga;
    /**
     * Makes the null-response path of showUserList build the fallback tabs one time only.
     */
    public boolean loadedEmpty = false;
    /**
     * Set on each pull-to-refresh so that onFinishRefresh closes the header once afterwards.
     */
    public boolean firstRefresh = true;
    public TvCylScrollView newsScrollView = null;
    public TvCylScrollView.SmoothScrollLayoutManager newsLayoutManager = null;
    public NewsAdapter newsAdapter = null;
    public ImageView topBgImage;
    public View bgView;
    public AppBarLayout appBarLayout;
    public ImageView cakeImage;

    {
        new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView slider) {
                String url = slider.getUrl();
                if (TextUtils.isEmpty(url))
                    return;
                if (adSliderClick(slider)) {
                    return;
                }
                presenter.getAppController().getRouter().openUrl(url);
            }
        };
    }
    /**
     * Null whenever the current user has no newbie task guide; updateTaskGuide looks it up again
     * each time a guide exists.
     */
    public View taskGuideView;

    /**
     * Shared click handler that tells views apart by id; a top menu item carries its TabMenu in
     * the view tag, and a tag of any other type is ignored.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_top_menu) {
                Object tag = v.getTag();
                if (tag instanceof TabMenu) {
                    TabMenu tabMenu = (TabMenu) tag;
                    openMenu(tabMenu);
                }
            } else if (v.getId() == R.id.svga_redpacket_guide) {
                // Records the tap time under a key that includes the user id, so each account
                // keeps its own timestamp.
                SPManager.getInstance().putLong("last_show_redpacket_guide_time" + presenter.getCurrentUser().getId(), System.currentTimeMillis());
                presenter.getRouter().openUrl("url://m/tasks?refresh=1");
            } else if (v.getId() == R.id.iv_enter_throw_ball) {
                startThrowBall();
            } else if (v.getId() == R.id.cl_task_guide) {
                NewbieTaskGuide guide = presenter.getCurrentUser().getNewbie_task_guide();
                if (guide != null && !TextUtils.isEmpty(guide.getClient_url())) {
                    presenter.getAppController().getRouter().openUrl(guide.getClient_url());
                }
            } else if (v.getId() == R.id.iv_rank_diamond) {
                // The config can be null until loaded, in which case the tap does nothing.
                if (presenter.getClientConfig() != null)
                    presenter.getAppController().getRouter().openUrl(presenter.getClientConfig().getRank_client_url());
            } else if (v.getId() == R.id.iv_cake) {
                if (getContext() == null) {
                    return;
                }
                new BirthdayDialog(getContext()).show();
            }
        }
    };

    /**
     * Looks the banner item up by position in the adapter, ignoring the data argument; an item
     * without a redirect URL does nothing when tapped.
     */
    private void onBannerClick(Object data, int position) {
        com.app.model.protocol.bean.Banner item = bannerAdapter.getData(position);
        if (item != null && !TextUtils.isEmpty(item.getRedirect_url())) {
            presenter.getAppController().getRouter().openUrl(item.getRedirect_url());
        }
    }

    /**
     * In auth version mode the icon is hidden; otherwise the guide state picks a larger animated
     * SVGA asset (22x24 dp) or a smaller static icon (16x18 dp), and the layout params are applied
     * after either branch.
     */
    public void updateRedPacketIcon() {
        if (presenter.isAuthVersion()) {
            setVisibility(redPacketSvga, View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = redPacketSvga.getLayoutParams();
            if (presenter.shouldShowRedpacketGuide()) {
                layoutParams.width = DisplayHelper.dp2px(22);
                layoutParams.height = DisplayHelper.dp2px(24);
                redPacketSvga.playAsset("svga_redpacket_guide.svga");
            } else {
                layoutParams.width = DisplayHelper.dp2px(16);
                layoutParams.height = DisplayHelper.dp2px(18);
                redPacketSvga.stopAnimation();
                redPacketSvga.setImageResource(R.mipmap.icon_yuanfen_tab_redpacket_cyl);
            }
            redPacketSvga.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the guide on the cached user object before hiding the view, so a later
     * updateTaskGuide also keeps it hidden.
     */
    @Override
    public void showNewbieTaskGuide() {
        presenter.getCurrentUser().setNewbie_task_guide(null);
        setVisibility(taskGuideView, View.GONE);
    }

    /**
     * Confirm handler for the switch-mode dialog built in switchMatchMode; confirming passes the
     * dialog's from value to closeSpeedDating.
     */
    public ConfirmDialog.ConfirmDialogListener throwBallListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String from) {
            presenter.closeSpeedDating(from);
        }

        @Override
        public void onExtra(String from, String extra) {

        }
    };

    /**
     * Does nothing while the session is busy. The first time per user, and only when the presenter
     * has a description, a rules dialog is shown instead of the request. The seen flag is written
     * only from onExtra, and this path does not request throw-ball info, so that request waits for
     * a later tap.
     */
    public final void startThrowBall() {
        if (AppSession.getInstance().isBusy()) {
            return;
        }
        String boolKey = presenter.getCurrentUser().getId() + "throw_ball_notice";
        boolean throwBallNotice = SPManager.getInstance().getBoolean(boolKey, false);
        if (!throwBallNotice && !TextUtils.isEmpty(presenter.getDescribe())) {
            ConfirmDialog dialog = new ConfirmDialog(getContext(), "玩法说明", presenter.getDescribe(), "我知道了", "", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(String from) {

                }

                @Override
                public void onExtra(String from, String extra) {
                    SPManager.getInstance().putBoolean(presenter.getCurrentUser().getId() + "throw_ball_notice", true);
                }
            });
            dialog.setStyle(3);
            dialog.show();
        } else {
            presenter.requestThrowBallInfo();
        }
    }

    /**
     * Handles the three close notices raised by showCloseNotice, keyed by from: the throw-ball
     * case closes and then requests the pending speed match, and the video and voice cases call
     * closeThrowBallSession with the matching mode.
     */
    public ConfirmDialog.ConfirmDialogListener speedListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String from) {
            if (TextUtils.equals(from, "close_throw_ball")) {
                presenter.closeAndRequestSpeedDating(presenter.getPendingTargetId());
            } else if (TextUtils.equals(from, "close_video_speed")) {
                presenter.closeThrowBallSession("video");
            } else if (TextUtils.equals(from, "close_voice_speed")) {
                presenter.closeThrowBallSession("voice");
            }
        }

        @Override
        public void onCancel(String from) {
            if (TextUtils.equals(from, "close_throw_ball")) {
                // Posting 6 reaches this fragment's own onEventMainThread, which clears the
                // pending target and resets the menu labels, so declining undoes the pending match
                // state.
                EventBus.getDefault().post(6);
            }
        }

        @Override
        public void onExtra(String from, String extra) {
            if (TextUtils.equals(from, "close_throw_ball")) {
                EventBus.getDefault().post(6);
            }
        }
    };

    /**
     * Wires listeners once the views exist; the refresh layout gets this fragment as its refresh
     * and load-more listener, while load-more stays disabled from onCreateContent.
     */
    @Override
    public void addViewAction() {
        setViewClickListener(R.id.svga_redpacket_guide, clickListener);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setViewClickListener(R.id.iv_enter_throw_ball, clickListener);
        setViewClickListener(R.id.iv_cake, clickListener);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the background view; the expanded state and
                // any in-between state keep it transparent.
                if (state == State.EXPANDED) {
                    bgView.setAlpha(0);
                } else if (state == State.COLLAPSED) {
                    bgView.setAlpha(1);
                } else {
                    bgView.setAlpha(0);
                }
            }
        });
    }

    /**
     * A what of 31 shows the task guide view and 32 hides it; every CustomBus is then handed to
     * the host activity, which is cast to BaseActivity.
     */
    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus bus = (CustomBus) object;
            if (bus.getWhat() == 31)
                ClipboardUtil.showView(taskGuideView, true, true);
            if (bus.getWhat() == 32)
                ClipboardUtil.showView(taskGuideView, false, true);
            if (getActivity() != null)
                ((BaseActivity) getActivity()).customBus(bus);
        }
    }

    /**
     * Ignores results after onDestroy has nulled the banner. A non-empty list reuses the adapter
     * if one exists, while the first list creates it and wires lifecycle, indicator and click
     * handling once. A null or empty list hides the banner.
     */
    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners) {
        if (banner == null) return;
        if (banners != null && banners.size() >= 1) {
            banner.setVisibility(View.VISIBLE);
            if (bannerAdapter != null) {
                bannerAdapter.setData(banners);
            } else {
                bannerAdapter = new BannerAdapter(banners);
                banner.setAdapter(bannerAdapter).addBannerLifecycleObserver(getActivity()).setIndicator(new CircleIndicator(getActivity())).setOnBannerListener((data, position) -> onBannerClick(data, position));
            }
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * A null response builds the fallback tabs once, guarded by loadedEmpty. A real response is
     * cached under the key yuanfen in the room API store, and its tabs go to initTabs, which
     * builds the pager only the first time.
     */
    @Override
    public void showUserList(UserListP p) {
        if (p == null) {
            if (!loadedEmpty) {
                initTabs(null);
                loadedEmpty = true;
            }
            return;
        }
        ApiFactory.createRoomApi().putValue("yuanfen", p);
        initTabs(p.getTabs());
    }

    /**
     * Returns 0 until the tab layout is bound.
     */
    @Override
    public int getCurrentFragmentIndex() {
        if (tabLayout != null)
            return tabLayout.getCurrentTab();
        return 0;
    }

    /**
     * Creates the presenter lazily on the first call and returns the same instance afterwards.
     */
    @Override
    public BasePresenter getPresenter() {
        if (null == presenter)
            presenter = new SquarePresenter(this);
        return presenter;
    }

    /**
     * Runs the initial loads in order: banners, then the user list (which builds the tabs), top
     * menus and the throw-ball check. It then shows the task guide if the user has one.
     */
    @Override
    public void onFirstLoad() {
        className = "YuanFenTabFragment";
        presenter.loadBanners();
        presenter.loadUserList();
        presenter.loadTopMenus();
        presenter.checkThrowBall();
        updateTaskGuide();
    }

    /**
     * On becoming visible it refreshes the guide and banners, turns the static polling flag on and
     * restarts the news feed when no poll timer exists. It also passes the visible state to child
     * fragments already added and reloads top menus if the last list was empty. On hiding it only
     * turns polling off, and the children are not told.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            updateTaskGuide();
            presenter.loadBanners();
            SquarePresenter.pollingEnabled = true;
            //轮询定时器为空时重新获取电视消息
            if (presenter.getPollTimer() == null)
                presenter.loadTelevisions();
            MLog.d("shizhe", "onFragmentVisibleChange " + isVisible);
            if (pagerAdapter != null) {
                // Children that are not yet added are skipped, so only attached fragments get the
                // callback.
                for (Fragment fragment : pagerAdapter.getFragments()) {
                    if (fragment instanceof BaseFragment && fragment.isAdded()) {
                        ((BaseFragment) fragment).onFragmentVisibleChange(isVisible);
                    }
                }
            }
            loadIfEmpty();
        } else {
            SquarePresenter.pollingEnabled = false;
            MLog.d("shizhe", "onFragmentVisibleChange " + isVisible);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Sets the layout before the view lookups below, which all depend on it.
        setContentView(R.layout.fragment_nearby_tab_cyl);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        EventBus.getDefault().register(this);
        banner = (Banner) findViewById(R.id.banner);
        // This height is temporary; onAfterCreate replaces it with one derived from the screen
        // width.
        banner.getLayoutParams().height = DisplayHelper.dp2px(65);
        rankDiamondImage = (ImageView) findViewById(R.id.iv_rank_diamond);
        redPacketSvga = (SVGAImageView) findViewById(R.id.svga_redpacket_guide);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        newsScrollView = (TvCylScrollView) findViewById(R.id.tv_news_view);
        topBgImage = (ImageView) findViewById(R.id.iv_top_bg);
        bgView = findViewById(R.id.view_bg);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        taskMoneyText = (TextView) findViewById(R.id.tv_task_money);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so both list tabs keep their
        // state when switching.
        viewPager.setOffscreenPageLimit(2);
        topMenuRecycler = (RecyclerView) findViewById(R.id.rv_top_menus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        topMenuRecycler.setLayoutManager(layoutManager);
        cakeImage = (ImageView) findViewById(R.id.iv_cake);
        // Depends on the client config from the presenter; without a config, or when it is not the
        // user's birthday, nothing is shown.
        showBirthdayGuide();
        setNeedStatistical(false);
    }

    /**
     * Sizes the banner and builds the news ticker. The banner width is the screen width less 20
     * dp, and the height is a third of that plus 5 dp. For a 1080 px screen where dp2px(20) is 60
     * and dp2px(5) is 15, the width is 1020 and the height 340 + 15 = 355 px.
     */
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        layoutParams.height = layoutParams.width / 3 + DisplayHelper.dp2px(5);
        banner.setLayoutParams(layoutParams);
        newsScrollView.setItemAnimator(null);
        newsLayoutManager = new TvCylScrollView.SmoothScrollLayoutManager(getContext());
        newsScrollView.setLayoutManager(newsLayoutManager);
        newsAdapter = new NewsAdapter(presenter);
        // The ticker does not take part in nested scrolling with the page, and it reports page
        // changes to newsScrollCallback, which runs each item's countdown.
        newsScrollView.setNestedScrollingEnabled(false);
        newsScrollView.setCallBack(newsScrollCallback);
        newsScrollView.setAdapter(newsAdapter);
        showRankDiamond();
    }

    /**
     * Destroys and nulls the banner so late presenter callbacks find it null, and unregisters from
     * EventBus to match the register in onCreateContent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rocks a view around its center between -10 and 10 degrees. A repeat count of 10 means 11
     * passes of 200 ms, about 2.2 s in total, and a null view is ignored.
     */
    public final void shakeView(View view) {
        if (view == null) return;
        Animation shake = new RotateAnimation(
                -10, 10, // 从左边-10度旋转到右边10度
                Animation.RELATIVE_TO_SELF, 0.5f, // X轴的伸缩模式以及坐标
                Animation.RELATIVE_TO_SELF, 0.5f);// Y轴的伸缩模式以及坐标
        shake.setDuration(200); // 旋转一次的时间
        shake.setRepeatMode(Animation.REVERSE); // 旋转模式为，回到起点....
        shake.setRepeatCount(10); // 重复运行10次
        view.startAnimation(shake);
    }

    /**
     * Each selected ticker item shows a lock countdown and moves the ticker on when it ends. The
     * timer is kept in the item view's tag so that release and reselection can cancel it.
     */
    public TvCylScrollView.ScrollCallback newsScrollCallback = new TvCylScrollView.ScrollCallback() {
        @Override
        public void onPageSelected(RecyclerView recyclerView, int position) {
            // Positions outside the presenter's current television list are ignored.
            if (position < 0 || position >= presenter.getTelevisions().size()) return;
            Televisions news = presenter.getTelevision(position);
            View itemView = null;
            try {
                // Lookup failures are swallowed and handled like an item that is not laid out.
                itemView = newsLayoutManager.findViewByPosition(position);
            } catch (Exception ignore) {

            }
            if (itemView == null) return;
            ViewHolder holder = (ViewHolder) newsScrollView.getChildViewHolder(itemView);
            if (news == null) return;
            final AnsenTextView lockText = (AnsenTextView) holder.getView(R.id.tv_lock);
            final AnsenTextView goTvView = (AnsenTextView) holder.getView(R.id.tv_go_tv);
            final View lockLayout = holder.getView(R.id.ll_lock);
            SVGAImageView svgaImageView = (SVGAImageView) holder.getView(R.id.iv_news_svga);
            loadNewsBackground(svgaImageView, news);
            // Cancels a timer left on a reused item view, so an earlier countdown stops updating
            // the same label.
            CountDownTimer timer = (CountDownTimer) itemView.getTag(R.id.yuanfen_tv_counter);
            if (timer != null) {
                timer.cancel();
            }
            // Counts down the item's seconds in one-second ticks. The label adds one to the whole
            // seconds left, so 4300 ms left shows 5s and 300 ms shows 1s.
            timer = new CountDownTimer(news.getSeconds() * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (lockText != null)
                        lockText.setText(String.format("锁屏中%ds", millisUntilFinished / 1000 + 1));
                }

                @Override
                public void onFinish() {
                    cancel();
                    // After the last item the ticker stops, and if the lock overlay is still
                    // showing it is swapped for the go button; any other item moves the ticker on
                    // to the next one.
                    if (position == presenter.getTelevisions().size() - 1) {
                        newsScrollView.setStoped(true);
                        if (lockLayout != null && goTvView != null) {
                            if (lockLayout.getVisibility() == View.VISIBLE) {
                                lockLayout.setVisibility(View.INVISIBLE);
                                goTvView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        newsScrollView.startScroll();
                    }
                }
            };
            timer.start();
            itemView.setTag(R.id.yuanfen_tv_counter, timer);
        }

        @Override
        public void onPageRelease(RecyclerView recyclerView, int position) {
            if (position < 0 || position >= presenter.getTelevisions().size()) return;
            View itemView = newsLayoutManager.findViewByPosition(position);
            if (itemView == null) return;
            SVGAImageView svgaImageView = itemView.findViewById(R.id.iv_news_svga);
            if (svgaImageView != null) {
                svgaImageView.setClearsAfterStop(true);
                svgaImageView.setImageDrawable(null);
            }
            CountDownTimer timer = (CountDownTimer) itemView.getTag(R.id.yuanfen_tv_counter);
            if (timer != null) {
                timer.cancel();
            }
        }
    };

    /**
     * Refreshes only the list of the current tab, then reloads banners. With fallback tabs, tab 0
     * is recommend and any other tab is nearby; with server tabs the fragment attached to the
     * TabMenu is cast by its style. Index, cast or null errors are swallowed, so the banner reload
     * still runs.
     */
    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refresh) {
        // Lets onFinishRefresh close the header once for this pull.
        firstRefresh = true;
        if (tabMenus == null) {
            if (tabLayout.getCurrentTab() == 0 && recommendFragment != null) {
                if (recommendFragment.isAdded())
                    recommendFragment.refreshData();
            } else {
                if (nearbyFragment != null && nearbyFragment.isAdded())
                    nearbyFragment.refreshData();
            }
        } else {
            try {
                TabMenu tabMenu = tabMenus.get(tabLayout.getCurrentTab());
                if ("recommend".equals(tabMenu.getStyle())) {
                    RecommendCyFragment recommendFragment = (RecommendCyFragment) tabMenu.getFragment();
                    if (recommendFragment.isAdded())
                        recommendFragment.refreshData();
                } else {
                    NearbyCylFragment nearbyFragment = (NearbyCylFragment) tabMenu.getFragment();
                    if (nearbyFragment.isAdded())
                        nearbyFragment.refreshData();
                }
            } catch (Exception ignore) {

            }
        }
        presenter.loadBanners();
    }

    /**
     * Integer events: 8 marks the pending video or audio menu label as matching, and 6 clears the
     * pending target and restores the labels. 20 and 21 start and stop the matching animation on
     * the throw-ball menu item.
     */
    @Subscribe
    public void onEventMainThread(Integer what) {
        if (what == 8) {
            String pendingId = presenter.getPendingTargetId();
            if (TextUtils.equals(pendingId, "video")) {
                videoMatchText.setText("匹配中");
                videoMatchText.startLoading();
            }
            if (TextUtils.equals(pendingId, "audio")) {
                audioMatchText.setText("匹配中");
                audioMatchText.startLoading();
            }
        } else if (what == 6) {
            presenter.setPendingTargetId(null);
            resetMatchTexts();
        } else if (what == 20) {
            setMatchingAnimation(true);
        } else if (what == 21) {
            setMatchingAnimation(false);
        }
    }

    /**
     * Shows the ticker. The first load refreshes the adapter and restarts scrolling from the
     * start, while later loads only resume scrolling if it was already running and do not notify
     * the adapter.
     */
    @Override
    public void onTelevisionsLoaded() {
        setVisibility(newsScrollView, View.VISIBLE);
        if (firstShow) {
            newsAdapter.notifyDataSetChanged();
            newsScrollView.resetScroll();
            firstShow = false;
        } else {
            if (newsScrollView.isScrolling() == true) {
                newsScrollView.startScroll();
            }
        }
    }

    /**
     * True until the first television list has been shown.
     */
    public boolean firstShow = true;

    @Override
    public void animateMenu(TabMenu tabMenu, LoadingTextView videoMatchText) {
        // The view stored here is the one resetMatchTexts and event 8 act on. resetMatchTexts
        // skips a field whose menu was never bound.
        if (tabMenu.isFastVideo()) {
            this.videoMatchText = videoMatchText;
            videoMatchText.setTag(tabMenu.getTitle());
        } else if (tabMenu.isFastAudio()) {
            this.audioMatchText = videoMatchText;
            videoMatchText.setTag(tabMenu.getTitle());
        }
    }

    /**
     * Only video and audio start a speed match request; any other type, including null, just
     * resets the menu labels.
     */
    public final void selectSpeed(String type) {
        if (TextUtils.equals(type, "video") || TextUtils.equals(type, "audio")) {
            presenter.requestSpeedDating(type);
        }
        resetMatchTexts();
    }

    /**
     * Once the earlier match has closed, the requested mode is started through selectSpeed.
     */
    @Override
    public void onSpeedDatingClosed(String matchType) {
        selectSpeed(matchType);
    }

    /**
     * Works only after the permissions requested through PermissionManager are granted, and a
     * denial does nothing. If a different mode is already pending, a confirm dialog asks to
     * switch; its hint depends on the pending mode and stays empty for any value other than audio
     * or video. With no pending mode, or the same one, the match is requested directly.
     */
    public final void switchMatchMode(final String type) {
        if (AppSession.getInstance().isBusy()) {
            return;
        }
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                String currentType = presenter.getPendingTargetId();
                if (!TextUtils.isEmpty(currentType) && !(TextUtils.equals(type, currentType))) {
                    String hint = "";
                    if (TextUtils.equals(currentType, "audio")) {//音频通道
                        hint = "确定停止语音速配并进入视频速配吗？";
                    } else if (TextUtils.equals(currentType, "video")) {//视频通道
                        hint = "确定停止视频速配并进入语音速配吗？";
                    }
                    ConfirmDialog dialog = new ConfirmDialog(Objects.requireNonNull(getActivity()), hint, type, throwBallListener);
                    dialog.setCancelText("取消");
                    dialog.setCancelTextColor(getResources().getColor(R.color.other_color));
                    dialog.setConfirmText("确定");
                    dialog.setConfirmTextColor(0xFF9543FE);
                    dialog.setButtonsLayout(0);
                    dialog.show();
                } else {
                    selectSpeed(type);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermission) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        };
        PermissionManager.getInstance().requestPermission(callback);
    }

    /**
     * Fast video and fast audio items go to matching, a URL with the throw-ball dialog prefix
     * opens the throw-ball flow, and any other URL is handed to the router.
     */
    @Override
    public void openMenu(TabMenu tabMenu) {
        if (tabMenu.isFastVideo()) {
            switchMatchMode("video");
        } else if (tabMenu.isFastAudio()) {
            switchMatchMode("audio");
        } else if (tabMenu.getUrl().startsWith("app://dialogs/throw_ball")) {
            startThrowBall();
        } else {
            presenter.getRouter().openUrl(tabMenu.getUrl());
        }
    }

    public void loadNewsBackground(final SVGAImageView svgaImageView, Televisions item) {
        if (svgaImageView == null) {
            return;
        }
        // A missing view, item or background URL leaves the view as it was.
        if (item == null || TextUtils.isEmpty(item.getBg_url())) {
            return;
        }
        // Clears the old image first so a reused view does not show the previous item's background
        // while the new one loads; the view is made visible only on success and is not hidden on
        // failure.
        svgaImageView.setImageDrawable(null);
        svgaImageView.loadUrl(item.getBg_url(), new CustomerCallback() {
            @Override
            public void customerCallback(int result) {
                //-1表示加载失败
                if (result != -1) {
                    svgaImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing before the refresh layout has been looked up.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Stores the server tabs and attaches a fragment to each recommend or near tab. It reuses the
     * fragment the pager already holds for that tab and creates one otherwise, and tabs of other
     * styles get no fragment here. Null or empty input, or no pager yet, leaves everything
     * unchanged.
     */
    public void reInitFragments(List<TabMenu> tabs) {
        if (tabs == null || pagerAdapter == null || tabs.size() == 0) return;
        this.tabMenus = tabs;
        for (TabMenu tab : tabs) {
            if ("recommend".equals(tab.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(tab);
                if (fragment == null) {
                    recommendFragment = new RecommendCyFragment(tab, this);
                    fragment = recommendFragment;
                }
                tab.setFragment(fragment);
            } else if ("near".equals(tab.getStyle())) {
                Fragment fragment = pagerAdapter.findFragment(tab);
                if (fragment == null) {
                    nearbyFragment = new NearbyCylFragment(tab, this);
                    fragment = nearbyFragment;
                }
                tab.setFragment(fragment);
            }
        }
        pagerAdapter.setTabs(tabs);
    }

    /**
     * Builds the pager once. Until the fragment is added it retries on the main thread every 100
     * ms. Once a pager exists, later calls return at once, so new tab lists must go through
     * reInitFragments. Without tabs it falls back to a recommend tab and a nearby tab.
     */
    public synchronized void initTabs(final List<TabMenu> tabs) {
        if (!isAdded()) {
            // 尚未添加到界面时稍后重试
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    initTabs(tabs);
                }
            }, 100L);
            return;
        }
        if (pagerAdapter != null) return;
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.attach(viewPager, tabLayout);
        if (tabs != null && tabs.size() > 0) {
            reInitFragments(tabs);
        } else {
            pagerAdapter.addFragment(recommendFragment = new RecommendCyFragment(), "推荐");
            pagerAdapter.addFragment(nearbyFragment = new NearbyCylFragment(), getString(R.string.nearby_person));
            pagerAdapter.notifyTabsChanged();
        }
    }

    /**
     * Finds the throw-ball item in the top menu and toggles its matching label and the menu's
     * anima flag. It does nothing when the adapter is missing, the item is absent or its view is
     * not laid out.
     */
    public void setMatchingAnimation(boolean matching) {
        if (topMenuRecycler == null || topMenuAdapter == null) return;
        int index = topMenuAdapter.findThrowBallIndex();
        TabMenu menu = topMenuAdapter.getMenu(index);
        if (index == -1 || menu == null) return;
        View itemView = topMenuRecycler.getLayoutManager().findViewByPosition(index);
        if (itemView == null) return;
        LoadingTextView matchText = itemView.findViewById(R.id.tv_title);
        if (matching) {
            matchText.setText("匹配中");
            matchText.startLoading();
            menu.setAnima(true);
        } else {
            menu.setAnima(false);
            matchText.setText(menu.getTitle());
            matchText.stopLoading();
        }
    }

    /**
     * Replaces the adapter on each call. A home background URL in the config loads the top image
     * and gives the menu a 50 dp bottom margin; otherwise the margin is 10 dp.
     */
    @Override
    public void showTopMenus(List<TabMenu> menuItems) {
        topMenuAdapter = new SquareMenuAdapter(menuItems, presenter);
        topMenuRecycler.setAdapter(topMenuAdapter);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topMenuRecycler.getLayoutParams();
        if (presenter.getClientConfig() != null && !TextUtils.isEmpty(presenter.getClientConfig().getHome_bg_url())) {
            imagePresenter.showImageDefault(presenter.getClientConfig().getHome_bg_url(), topBgImage);
            params.setMargins(0, 0, 0, DisplayHelper.dp2px(50));
        } else {
            params.setMargins(0, 0, 0, DisplayHelper.dp2px(10));
        }
        topMenuRecycler.setLayoutParams(params);
    }

    /**
     * Only the first finish after a pull posts finishRefresh(0), which runs after the current
     * frame so the header closes with no delay.
     */
    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        if (refreshLayout != null && firstRefresh) {
            firstRefresh = false;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh(0);
                }
            });
        }
    }

    /**
     * Re-evaluates the red packet icon on each resume and restarts the news feed when no poll
     * timer is running.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRedPacketIcon();
        //轮询定时器为空时重新获取电视消息
        if (presenter.getPollTimer() == null)
            presenter.loadTelevisions();
    }

    /**
     * Restores the default labels on whichever match labels animateMenu has bound.
     */
    public final void resetMatchTexts() {
        if (videoMatchText != null) {
            videoMatchText.stopLoading();
            videoMatchText.setText("视频速配");
        }
        if (audioMatchText != null) {
            audioMatchText.stopLoading();
            audioMatchText.setText("语音速配");
        }
    }

    /**
     * The from value goes into the dialog together with speedListener, whose callbacks branch on
     * it; nothing is shown without a current activity.
     */
    @Override
    public void showCloseNotice(String from, String msg) {
        CoreActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ConfirmDialog cancelThrowBallDialog = new ConfirmDialog(activity, msg, from, speedListener);
        cancelThrowBallDialog.setCancelText("取消");
        cancelThrowBallDialog.setCancelTextColor(getResources().getColor(R.color.other_color));
        cancelThrowBallDialog.setConfirmText("确定");
        cancelThrowBallDialog.setConfirmTextColor(0xFF9543FE);
        cancelThrowBallDialog.setButtonsLayout(0);
        cancelThrowBallDialog.show();
    }

    /**
     * Bound by animateMenu; null until the matching menu item is bound.
     */
    public LoadingTextView audioMatchText;
    public LoadingTextView videoMatchText;

    /**
     * Reloads top menus only when an adapter exists and is empty; before the first load nothing
     * happens.
     */
    public void loadIfEmpty() {
        if (topMenuAdapter != null && topMenuAdapter.getItemCount() < 1)
            presenter.loadTopMenus();
    }

    /**
     * The rank button shows only when the config has a rank URL; otherwise it keeps its layout
     * visibility and gets no click listener here.
     */
    public final void showRankDiamond() {
        ClientConfigP configP = presenter.getClientConfig();
        if (configP != null && !TextUtils.isEmpty(configP.getRank_client_url())) {
            setVisibility(rankDiamondImage, View.VISIBLE);
            rankDiamondImage.setOnClickListener(clickListener);
        }
    }

    /**
     * When a guide exists, the view is looked up, shown, given the click handler, filled with the
     * amount text styled around the 元 unit, and shaken. Otherwise it is hidden and the reference
     * dropped.
     */
    public void updateTaskGuide() {
        NewbieTaskGuide newbieTaskGuide = presenter.getCurrentUser().getNewbie_task_guide();
        if (newbieTaskGuide != null) {
            taskGuideView = findViewById(R.id.cl_task_guide);
            setVisibility(taskGuideView, View.VISIBLE);
            setViewClickListener(taskGuideView, clickListener);
            taskMoneyText.setText(ClipboardUtil.buildSpan(newbieTaskGuide.getAmount_text(), "元", "#F7FF4F", "#ffffff", 17, 10));
            shakeView(taskGuideView);
        } else {
            setVisibility(taskGuideView, View.GONE);
            taskGuideView = null;
        }
    }

    /**
     * The cake icon shows only when the config marks the user's birthday. The highlight guide
     * appears at most once: after a 500 ms post it is built against the current activity, and
     * dismissing it marks it shown and posts event 55.
     */
    public final void showBirthdayGuide() {
        ClientConfigP configP = presenter.getClientConfig();
        if (configP == null) return;
        if (!configP.isIs_birthday()) return;
        setVisibility(cakeImage, View.VISIBLE);
        if (presenter.isBirthdayPopupShown())
            return;
        ViewPoster.post(cakeImage, new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() == null) {
                    return;
                }
                GuideBuilder builder = new GuideBuilder(getCurrentActivity());
                builder.addHighlight(cakeImage, new GuideComponent(R.layout.guide_birthday, R.id.iv_point));
                builder.setShape(HighlightShape.NOLIGHT).setOnDismissListener(new GuideView.DismissListener() {
                    @Override
                    public void dismiss() {
                        presenter.markBirthdayPopupShown();
                        EventBus.getDefault().post(55);
                    }
                }).enableAutoNext();
                builder.startWhenLaidOut();
            }
        }, 500);
    }
}
