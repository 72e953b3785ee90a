/*
 * Shows a banner slider above pull-to-refresh tabs of recommend and nearby child fragments, driven
 * by a YuanFenPresenter. onCreateContent binds the views and registers with EventBus,
 * onAfterCreate reads the just_near argument and sizes the slider, and onFirstLoad asks the
 * presenter to reload and load the user list. The presenter answers through onUserListLoaded,
 * which builds the tabs once via initFragments, and reInitFragments maps each menu style to a
 * child fragment. onRefresh refreshes the current tab's fragment and reloads the presenter, and
 * onFinishRefresh closes the indicator. The dialog and click listeners send user choices back to
 * the presenter.
 */
package c.y.l.m.yuanfen.auth;

import widget.OnNormalClickListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import loader.ImageLoader;

import c.y.l.m.au.yuanfen.R;
import c.y.l.m.nearby.NearbyCylFragment;
import c.y.l.m.recommend.RecommendCyFragment;

import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.activity.CoreActivity;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.NewbieTaskGuide;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.ApiFactory;
import app.base.BasePresenter;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import pager.TabPagerAdapter;

import dialog.ConfirmDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import executor.AppExecutors;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import yuanfen.YuanFenPresenter;
import yuanfen.YuanFenView;

public class YuanFenCylTabFragmentAuth extends BaseFragment implements YuanFenView, ImageLoader {
    public YuanFenPresenter presenter;
    public NearbyCylFragment nearbyFragment;
    public RecommendCyFragment recommendFragment;
    public SliderLayout slider;
    public SmartRefreshLayout refreshLayout;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter fragmentAdapter;
    /**
     * Makes a null user list build the default tabs only the first time, so repeated null results
     * do nothing.
     */
    public boolean emptyLoaded = false;
    /**
     * Starts true so the first onFinishRefresh also closes the indicator; onRefresh sets it again,
     * and onFinishRefresh clears it after posting the close.
     */
    public boolean refreshPending = true;
    /**
     * Set from the arguments in onAfterCreate; when true only the nearby tab is built and
     * menu-driven rebuilds are skipped.
     */
    public boolean justNear = false;

    public static YuanFenCylTabFragmentAuth newInstance(boolean justNear) {
        Bundle bundle = new Bundle();
        // The key must match the one read back in onAfterCreate.
        bundle.putBoolean("just_near", justNear);
        YuanFenCylTabFragmentAuth fragment = new YuanFenCylTabFragmentAuth();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void clearNewbieTaskGuide() {
        presenter.getUserConfig().setNewbie_task_guide(null);
    }

    /**
     * Until the fragment is attached it retries every 100 ms on the main thread. The adapter is
     * built only once, and later calls return early. Example: null menus with justNear false give
     * two tabs, "推荐" then the nearby tab.
     */
    public synchronized void initFragments(final List<TabMenu> menus) {
        if (!isAdded()) {
            AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFragments(menus);
                }
            }, 100L);
            return;
        }
        if (fragmentAdapter != null)
            return;

        // Uses the child fragment manager because these pages are nested inside this fragment.
        fragmentAdapter = new TabPagerAdapter(getChildFragmentManager());
        fragmentAdapter.attach(viewPager, tabLayout);
        if (justNear) {
            nearbyFragment = new NearbyCylFragment();
            fragmentAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
            fragmentAdapter.notifyDataSetChanged();
        } else {
            if (menus != null && menus.size() > 0) {
                // reInitFragments returns at once without an adapter, so the adapter must be
                // created above before this call.
                reInitFragments(menus);
            } else {
                recommendFragment = new RecommendCyFragment();
                fragmentAdapter.addFragment(recommendFragment, "推荐");
                nearbyFragment = new NearbyCylFragment();
                fragmentAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
                fragmentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The last menu list applied; onRefresh indexes it by the current tab position.
     */
    public List<TabMenu> tabMenus;

    @Override
    public void reInitFragments(List<TabMenu> menus) {
        // Skips null or empty lists, calls made before initFragments created the adapter, and
        // nearby-only mode.
        if (menus == null || fragmentAdapter == null || menus.size() == 0 || justNear) {
            return;
        }
        tabMenus = menus;
        for (TabMenu menu : menus) {
            Fragment fragment;
            if ("recommend".equals(menu.getStyle())) {
                // Reuses the fragment the adapter already holds for this menu, so a rebuild keeps
                // existing pages. Only a newly created one replaces the recommendFragment field.
                fragment = fragmentAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = new RecommendCyFragment(menu, this);
                    recommendFragment = (RecommendCyFragment) fragment;
                }
                menu.setFragment(fragment);
            } else if ("near".equals(menu.getStyle())) {
                fragment = fragmentAdapter.findFragment(menu);
                if (fragment == null) {
                    fragment = new NearbyCylFragment(menu, this);
                    nearbyFragment = (NearbyCylFragment) fragment;
                }
                menu.setFragment(fragment);
            }

        }
        // The whole list goes to the adapter, including menus of other styles, which get no
        // fragment in the loop above.
        fragmentAdapter.setTabs(menus);
    }

    @Override
    public void addViewAction() {
        // This fragment handles refresh; load-more is switched off in onCreateContent.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The listener acts only when the clicked view's id is cl_task_guide.
        setViewClickListener(R.id.iv_enter_throw_ball, throwBallClickListener);
    }

    @Override
    public void customBus(Object object) {
        // Other object types are ignored; a CustomBus is forwarded to the host activity, which
        // must be a BaseActivity.
        if (object instanceof CustomBus) {
            CustomBus customBus = (CustomBus) object;
            customBus.getWhat();
            customBus.getWhat();

            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(customBus);
            }
        }
    }

    @Override
    public void onUserListLoaded(UserListP userListP) {
        if (userListP == null) {
            // A null result builds the default tabs once and caches nothing.
            if (!emptyLoaded) {
                initFragments(null);
                emptyLoaded = true;
            }
            return;
        }
        // The result is stored under the "yuanfen" key before the tabs are built from its menus.
        ApiFactory.createRoomApi().putValue("yuanfen", userListP);
        initFragments(userListP.getTabs());
    }

    @Override
    public int getCurrentFragmentIndex() {
        // Falls back to 0 before the views are bound.
        if (tabLayout != null) {
            return tabLayout.getCurrentTab();
        } else {
            return 0;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, so any call reaching presenter goes through here first.
        if (presenter == null) {
            presenter = new YuanFenPresenter(this);
        }
        return presenter;
    }

    /**
     * Used by the runnable posted in onFinishRefresh.
     */
    public static SmartRefreshLayout getRefreshLayout(YuanFenCylTabFragmentAuth yuanfenFragmentNew) {
        return yuanfenFragmentNew.refreshLayout;
    }

    public BaseSliderView.OnSliderClickListener sliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getRedirectUrl();
            // Banners without a redirect URL do nothing. adSliderClick gets the first chance, and
            // the router opens the URL only if it returns false.
            if (!TextUtils.isEmpty(url)) {
                if (adSliderClick(slider)) {
                    return;
                }
                presenter.getAppController().getRouter().openUrl(url);
            }
        }
    };

    @Override
    public void setBanners(List<Banner> images) {

        // Ignores banners that arrive before onCreateContent has bound the slider.
        if (slider == null) {
            return;
        }
        // Clears old slides first so repeated calls replace them rather than add to them.
        slider.removeAllSliders();
        if (images != null && images.size() > 0) {
            slider.setVisibility(View.VISIBLE);
        } else {
            slider.setVisibility(View.GONE);
        }
        if (images != null)
            for (int i = 0; i < images.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView
                        .image(images.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnSliderClickListener(sliderClickListener);
                // The position and redirect URL stored here are what sliderClickListener reads
                // back on a click.
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(images.get(i).getRedirect_url());
                slider.addSlider(sliderView);
            }
        // One banner stops cycling and hides the indicator; two or more cycle with it shown. An
        // empty or null list leaves the cycle state as it was, but the slider is already hidden.
        if (images != null && images.size() == 1) {
            slider.stopAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else if (images != null && images.size() > 1) {
            slider.startAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }

    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // 是否只显示附近的人
        Bundle b = getArguments();
        // Missing arguments mean the full tab set.
        if (b == null) {
            justNear = false;
        } else {
            justNear = b.getBoolean("just_near");
        }

        ViewGroup.LayoutParams params = slider.getLayoutParams();
        // Width is the screen width minus 20dp, and height is a third of that plus 5dp. Example: a
        // 1080px screen at density 3 gives width 1020 and height 340 + 15 = 355.
        params.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        params.height = params.width / 3 + DisplayHelper.dp2px(5);
        slider.setLayoutParams(params);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before super and the findViewById calls that use it.
        setContentView(R.layout.fragment_nearby_tab_cyl_auth);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        // Paired with unregister in onDestroy; EventBus rejects registration of a class with no
        // @Subscribe method, which onEventMainThread provides.
        EventBus.getDefault().register(this);
        slider = (SliderLayout) findViewById(R.id.slider);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        setNeedStatistical(false);
    }

    public ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onCancel(String type) {
            // Cancel or dismiss of the close_throw_ball dialog posts the Integer 6 on EventBus;
            // other types are ignored here.
            if (TextUtils.equals(type, "close_throw_ball")) {//取消
                EventBus.getDefault().post(6);
            }
        }

        @Override
        public void onDismiss(String type, String msg) {
            if (TextUtils.equals(type, "close_throw_ball")) {//dismiss对话框
                EventBus.getDefault().post(6);
            }
        }

        @Override
        public void onConfirm(String type) {
            // Confirm maps the dialog type to a presenter action; unknown types do nothing.
            if (TextUtils.equals(type, "close_throw_ball")) {//确定
                presenter.closeFunction(presenter.getCloseType());
            } else if (TextUtils.equals(type, "close_video_speed")) {
                presenter.closeSpeed("video");
            } else if (TextUtils.equals(type, "close_voice_speed")) {
                presenter.closeSpeed("voice");
            }
        }
    };


    public OnNormalClickListener throwBallClickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.cl_task_guide) {
                NewbieTaskGuide guide = presenter.getUserConfig().getNewbie_task_guide();
                // Opens the guide's page only when the user config holds a guide with a non-empty
                // client URL.
                if (guide != null && !TextUtils.isEmpty(guide.getClient_url())) {
                    presenter.getAppController().getRouter().openUrl(guide.getClient_url());
                }
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slider != null) {
            // Stops the slider's auto-cycling along with the fragment's teardown.
            slider.stopAutoCycle();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        // Posting to the refresh layout runs the close after the current work on its queue. The
        // flag limits it to one close per refresh.
        if (refreshLayout != null && refreshPending) {
            refreshPending = false;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    getRefreshLayout(YuanFenCylTabFragmentAuth.this).finishRefresh(0);
                }
            });
        }
    }

    @Override
    public void onFirstLoad() {
        // Sets the statistics name before the first load requests go out.
        className = "YuanFenTabFragment";
        presenter.reload();
        presenter.loadUserList();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Becoming visible is forwarded to each attached BaseFragment page. Becoming hidden clears
        // the presenter's static visible flag and is not forwarded.
        if (visible) {
            MLog.d("shizhe", "onFragmentVisibleChange " + visible);
            if (fragmentAdapter != null) {
                for (Fragment fragment : fragmentAdapter.getFragments()) {
                    if (fragment instanceof BaseFragment && fragment.isAdded()) {
                        ((BaseFragment) fragment).onFragmentVisibleChange(visible);
                    }
                }
            }
        } else {
            YuanFenPresenter.visible = false;
            MLog.d("shizhe", "onFragmentVisibleChange " + visible);
        }
    }

    @Subscribe
    public void onEventMainThread(Integer info) {
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout event) {
        refreshPending = true;
        // Without a menu list, tab 0 refreshes the recommend page and any other tab refreshes the
        // nearby page.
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
                // Any style other than recommend is cast to the nearby page. A bad index, a failed
                // cast or a null fragment throws here and is swallowed, so reload below still
                // runs.
                TabMenu tabMenu = tabMenus.get(tabLayout.getCurrentTab());
                if ("recommend".equals(tabMenu.getStyle())) {
                    RecommendCyFragment fragment = (RecommendCyFragment) tabMenu.getFragment();
                    if (fragment.isAdded())
                        fragment.refreshData();
                } else {
                    NearbyCylFragment fragment = (NearbyCylFragment) tabMenu.getFragment();
                    if (fragment.isAdded())
                        fragment.refreshData();
                }
            } catch (Exception ignored) {

            }
        }
        // The presenter reloads on every pull, whichever page was refreshed.
        presenter.reload();
    }


    @Override
    public void showConfirmDialog(String title, String msg) {
        CoreActivity activity = getCurrentActivity();
        // With no current activity no dialog is shown.
        if (activity == null) {
            return;
        }
        // The constructor takes the message before the title.
        ConfirmDialog mConfirmOrder = new ConfirmDialog(activity, msg,
                title, dialogListener);
        mConfirmOrder.setCancelText("取消");
        mConfirmOrder.setCancelTextColor(getResources().getColor(R.color.other_color));
        mConfirmOrder.setConfirmText("确定");
        // An ARGB value with full alpha for the confirm text.
        mConfirmOrder.setConfirmTextColor(0xff9543fe);
        mConfirmOrder.setButtonsLayout(0);
        mConfirmOrder.show();
    }


}
