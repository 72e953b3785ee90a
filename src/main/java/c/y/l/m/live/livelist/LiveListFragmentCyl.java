/*
 * Shows one tab of the live-room list: a two-column room grid with a banner carousel header,
 * pull-to-refresh and load-more, plus a separate recommend grid. LiveListPresenter holds the
 * rooms, recommend rooms, banners and tab URL, and the span lookups, both adapters and the view
 * callbacks all read from it. On first load the tab URL is handed to the presenter. For the
 * selected tab, a stored LiveRoomP under "room_tabs" is used in place of a request. Visibility,
 * resume and pause hooks decide when to reload or pause the presenter, and the parent fragment
 * hears when each request finishes.
 */
package c.y.l.m.live.livelist;

import livelist.LiveListAdapter;
import livelist.LiveListPresenter;
import livelist.LiveListView;
import livelist.RecommendAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import app.base.BasePresenter;

import c.y.l.m.live.R;

import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SpaceItemDecorationK;
import com.app.views.WGridLayoutManager;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import utils.ClipboardUtil;

import java.util.List;

public class LiveListFragmentCyl extends ScrollListenerFragment implements LiveListView {

    public SwipeRecyclerView swipeRecyclerView;
    public View headerView;
    public SliderLayout sliderLayout;
    public LiveListPresenter presenter;
    public LiveListAdapter liveAdapter;
    public RecommendAdapter recommendAdapter;
    /**
     * Set in onCreateContent only when the parent is a BaseFragment; it receives onFinishRefresh
     * after each finished request.
     */
    public BaseFragment parentFragment;
    /**
     * Stays false until the first onResume completes, so the "tab_live" reload flag is ignored on
     * that first resume and honored only on later ones.
     */
    public boolean hasResumed = false;
    /**
     * Never assigned within this class. While it is null, no tab URL is set, no cache is read, and
     * the empty label keeps its default icon and text.
     */
    public TabMenu tabMenu;

    //广告点击事件
    public BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {

        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getUrl();
            // Empty URLs are ignored. adSliderClick gets the first chance at the tap, and a true
            // result skips the router navigation.
            if (!TextUtils.isEmpty(url)) {
                if (adSliderClick(slider)) {
                    return;
                }
                presenter.getAppController().getRouter().openUrl(url);
                MLog.i("tovan", "点击位置:" + slider.getPosition());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The parent is looked up only if not already set, and is kept only when it is a
        // BaseFragment.
        if (parentFragment == null && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_livelist_cyl);

        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // With auto load-more off, onLoadMore runs only from an explicit pull-up, not from simply
        // reaching the bottom.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        initLiveList();
    }

    @Override
    public void showTabs(final List<TabMenu> tabMenus) {
    }

    public void requestData() {
        showProgress();
        presenter.loadData();
    }

    public void refreshData(boolean scrollTop) {
        // With scrollTop and an existing refresh layout, the layout's autoRefresh is started;
        // otherwise loadData is called directly without the refresh animation.
        if (smartRefreshLayout  != null && scrollTop) {
            smartRefreshLayout.autoRefresh();
        }else {
            presenter.loadData();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Forwarded only when a BaseFragment parent was found.
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    @Override
    public void showRooms(List<Room> users) {
        // A null or empty list shows the empty label. A tab URL containing "follow" gets the
        // follow icon and a hint to browse recommendations, and the recommend grid is redrawn; any
        // other tab gets the generic icon and text. The icon and text are set whether or not the
        // list is empty, since only visibility follows showEmpty. The icon goes on the tv_empty
        // found through the fragment, and the text goes on the one inside the header.
        boolean showEmpty = users == null || users.isEmpty();
        setVisibility(R.id.tv_empty, showEmpty ? View.VISIBLE : View.GONE);
        //自定义空布局
        if (tabMenu != null) {
            if (tabMenu.getUrl().contains("follow")) {
                TextView tvEmpty = findViewById(R.id.tv_empty);
                ClipboardUtil.setTopDrawable(tvEmpty, R.mipmap.icon_follow_live_empty);
                TextView tv = headerView.findViewById(R.id.tv_empty);
                setText(tv, "你关注的主播还未开播，看看推荐吧！");
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }else {
                TextView tvEmpty = findViewById(R.id.tv_empty);
                ClipboardUtil.setTopDrawable(tvEmpty, R.mipmap.icon_live_list_empty_cyl);
                TextView tv = headerView.findViewById(R.id.tv_empty);
                setText(tv, "暂时没人直播");
            }
        }
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Needs swipeRecyclerView, which initLiveList creates.
        swipeRecyclerView.addOnScrollListener(onScrollListener);
    }

    public final void initLiveList() {
        swipeRecyclerView = findViewById(R.id.recyclerview);
        swipeRecyclerView.setItemAnimator(null);
        swipeRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new WGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows span both columns and other rooms take one; a null room also takes
                // one. For example, a title followed by three rooms lays out as one full-width
                // row, then a row of two, then a single room.
                Room room = presenter.getRoomAt(position);
                if (room != null && room.isTitle()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        swipeRecyclerView.setLayoutManager(layoutManager);
        swipeRecyclerView.setAdapter(liveAdapter = new LiveListAdapter(getActivity(), presenter));

        //广告头部设置
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_banner_cyl, swipeRecyclerView, false);

        swipeRecyclerView.addHeaderView(headerView);

        sliderLayout = headerView.findViewById(R.id.slider);
        // Hidden until showBanners receives at least one banner.
        sliderLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        // The banner is the screen width minus 10dp wide and 82dp tall. For example, a 1080px
        // screen at density 3 gives 1050 by 246 pixels.
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(10);
        layoutParams.height = DisplayHelper.dp2px(82);
        sliderLayout.setLayoutParams(layoutParams);

        setupRecommend();
    }

    public final void setupRecommend() {
        // This grid is found through the fragment's root, not the header, and uses the same span
        // rule with the recommend list.
        RecyclerView tRecyclerView = findViewById(R.id.rv_recommend);
        tRecyclerView.setHasFixedSize(true);
        recommendAdapter = new RecommendAdapter(getActivity(), presenter);
        tRecyclerView.setAdapter(recommendAdapter);
        GridLayoutManager snappedGridLayoutManager = new WGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        snappedGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Room room = presenter.getRecommendRoomAt(position);
                if (room != null && room.isTitle()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        //设置网格布局
        tRecyclerView.setLayoutManager(snappedGridLayoutManager);
        //设置间隔
        tRecyclerView.addItemDecoration(new SpaceItemDecorationK(0, DisplayHelper.dp2px(2.5f), DisplayHelper.dp2px(2.5f)));
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new LiveListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onFirstLoad() {
        className = "LiveListFragment";
        super.onFirstLoad();
        // The presenter must exist here, because the tab URL and any cache go into it below.
        if (presenter == null) getPresenter();
        LiveRoomP cache = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            // Only the selected tab may use the stored "room_tabs" value. When that value is
            // present, loadCache replaces the first request; otherwise requestData shows progress
            // and loads.
            if (tabMenu.isIs_select()) {
                cache = (LiveRoomP) ApiFactory.createRoomApi().getStoredValue("room_tabs", true);
            }
        }

        if (cache != null) {
            presenter.loadCache(cache);
        } else {
            requestData();
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // sliderLayout stays null until initLiveList has run.
        if (sliderLayout == null) {
            return;
        }
        // Old slides are always removed first, so a null or empty list leaves the carousel empty
        // and hidden. Each new slide keeps its index and redirect URL for bannerClickListener.
        sliderLayout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < banners.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView.setImageUrl(banners.get(i).getImage_url()).setScaleType(ImageView.ScaleType.FIT_XY);
                //点击监听（广告）
                sliderView.setOnSliderClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setUrl(banners.get(i).getRedirect_url());
                sliderLayout.addSlider(sliderView);
            }
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
        //只有一张广告时停止轮播并隐藏指示器
        if (banners != null && banners.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else if (banners != null && banners.size() > 1) {
            sliderLayout.startAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null flag counts as false. The flag is only read here, never cleared.
        Boolean reLoading = (Boolean) presenter.getAppController().getStoredValue("tab_live", false);
        if (reLoading != null && reLoading && hasResumed) {
            presenter.reload();
        }
        hasResumed = true;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // When the tab becomes visible with expired data, this requests data, jumps to the top if
        // rooms exist, and then calls refreshData(false), which calls loadData. Becoming hidden
        // pauses the presenter instead.
        if (presenter != null && presenter.isExpired() && isVisible) {
            requestData();
            if (swipeRecyclerView != null && liveAdapter != null) {
                if (presenter.getRooms().size() > 0) swipeRecyclerView.scrollToPosition(0);
            }
            refreshData(false);
        } else if (!isVisible) {
            if (presenter != null)
                presenter.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes the presenter already exists, unlike the null check in onFragmentVisibleChange.
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops banner auto-cycling once the fragment is destroyed.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // Pull-down calls loadData, and pull-up calls loadMore below.
        presenter.loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        presenter.loadMore();
    }
}
