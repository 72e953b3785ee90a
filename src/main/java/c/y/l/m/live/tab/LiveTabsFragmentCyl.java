/*
 * Builds the live tab page: a tab list, a banner carousel, a two-column grid of live rooms with
 * pull-to-refresh, and a start-live button that opens a prepare dialog. LiveListPresenter loads
 * the data. onFirstLoad and each pull-to-refresh call reload, and the presenter reports back
 * through showRoomData, showBanners, setEmptyVisible and requestDataFinish. Banner clicks open
 * their redirect URL through the app router. CustomBus events are passed on to the host activity.
 */
package c.y.l.m.live.tab;

import widget.OnNormalClickListener;

import session.AppSession;

import statusbar.StatusBarHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BasePresenter;

import banner.BannerAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.list.LiveListPresenter;
import app.live.list.LiveListView;
import app.live.list.LiveRoomAdapter;
import app.live.list.LiveTabAdapter;

import c.y.l.m.live.R;
import c.y.l.m.live.dialog.LivePrepareDialogCyl;

import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.SpaceItemDecorationK;
import com.app.views.WGridLayoutManager;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class LiveTabsFragmentCyl extends BaseFragment implements LiveListView {

    public RecyclerView tabsView;
    public LiveListPresenter presenter;
    public LiveRoomAdapter roomAdapter;
    public RecyclerView roomListView;
    public LiveTabAdapter tabAdapter;
    public Banner bannerView;
    public RelativeLayout titleLayout;
    public BannerAdapter bannerAdapter;
    /**
     * At most one prepare dialog is referenced here; a tap replaces it and onResume clears it.
     */
    public LivePrepareDialogCyl prepareDialog;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.start_live, new OnNormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // No dialog opens while the session already reports an active live.
                if(AppSession.getInstance().isLiving()){
                    return;
                }
                // The previous dialog is closed before a new one is built, so two are never open
                // from this button.
                if(prepareDialog != null){
                    prepareDialog.close();
                    prepareDialog = null;
                }
                prepareDialog = new LivePrepareDialogCyl(getContext());
                prepareDialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reference is dropped without closing, so the next tap builds a fresh dialog.
        prepareDialog = null;
    }

    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus bus = (CustomBus) object;
            // The cast requires the host activity to be a BaseActivity, or it throws
            // ClassCastException.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(bus);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter == null){
            presenter = new LiveListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_tabs_cyl);
        super.onCreateContent(savedInstanceState);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        // smartRefreshLayout is inherited from BaseFragment and set here; pull-to-refresh is on
        // and load-more is off, so onLoadMore is not reached by swiping.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        tabsView = (RecyclerView) findViewById(R.id.recycler_view);
        roomListView = (RecyclerView) findViewById(R.id.rv_live_list);
        tabsView.setLayoutManager(new WLinearLayoutManager(getActivity()));
        tabsView.addItemDecoration(new SpaceItemDecorationK((Integer) DisplayHelper.dp2px(5), null, null));
        // Both adapters take the presenter as it is now, so getPresenter must already have created
        // it.
        tabAdapter = new LiveTabAdapter(presenter);
        tabsView.setAdapter(tabAdapter);
        StatusBarHelper.getInstance().setPadding(getActivity(),titleLayout);
        bannerView = (Banner) findViewById(R.id.banner);
        // 直播房间列表
        roomListView.setHasFixedSize(true);
        WGridLayoutManager layoutManager = new WGridLayoutManager(getActivity(), 2,GridLayoutManager.VERTICAL,false);
        roomListView.setLayoutManager(layoutManager);
        // Passes a raw 10 alongside two 2.5dp values converted to pixels.
        roomListView.addItemDecoration(new SpaceItemDecorationK(Integer.valueOf(10),(Integer) DisplayHelper.dp2px(2.5f),(Integer)DisplayHelper.dp2px(2.5f)));
        roomAdapter = new LiveRoomAdapter(presenter);
        roomListView.setAdapter(roomAdapter);
    }

    @Override
    public int getCurrentFragmentIndex() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerView != null){
            // Nulling the banner also makes later showBanners and onBannerClick calls return
            // early.
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        if(smartRefreshLayout != null){
            // Posted to the layout's queue so the refresh header closes on the UI thread, with a
            // delay of 0 ms.
            smartRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh(0);
                }
            });
        }
    }

    @Override
    public void setEmptyVisible(boolean isEmpty) {
        // Only the non-empty branch notifies the room adapter.
        if (isEmpty) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
            if(roomAdapter != null){
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showRoomData(LiveRoomP p) {
        if(p == null || tabAdapter == null){
            return;
        }
        // A null tab list hides the strip; an empty list after filtering still shows it.
        if(p.getTabs() == null) {
            setVisibility(tabsView, View.GONE);
        } else {
            List<TabMenu> tabMenus = p.getTabs();
            // Walks backwards so removal by index skips nothing: in [A, B, C] with A and B lacking
            // sub heads, a forward loop would remove A, shift B to index 0 and never check it. The
            // loop changes the list held by p itself.
            for (int i = tabMenus.size() - 1; i >= 0; i--) {
                if((tabMenus.get(i).getSub_heads() == null || tabMenus.get(i).getSub_heads().size() <= 0)){
                    tabMenus.remove(i);
                }
            }
            tabAdapter.setTabMenus(tabMenus);
            setVisibility(tabsView, View.VISIBLE);
        }

    }

    public void stopRefreshing() {
        if(smartRefreshLayout != null){
            // Starts a refresh on the layout when it exists, rather than ending one.
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners) {
        if(bannerView == null){
            return;
        }
        // A null or empty list hides the carousel and keeps the old adapter data.
        if(banners == null || banners.size() < 1){
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);

        // The adapter is created once, with its lifecycle observer, indicator and click listener;
        // later calls only swap its data.
        if(bannerAdapter != null){
            bannerAdapter.setData(banners);
        }else {
            bannerAdapter = new BannerAdapter(banners);
            bannerView.setAdapter(bannerAdapter);
            bannerView.addBannerLifecycleObserver(getActivity()).setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, position) -> onBannerClick(data,position));
        }

    }

    private void onBannerClick(com.app.model.protocol.bean.Banner banner, int position) {
        if(bannerView == null){
            return;
        }
        // Clicks after destroy or on banners without a redirect URL do nothing.
        if(banner == null || TextUtils.isEmpty(banner.getRedirect_url())){
            return;
        }
        presenter.getAppController().getRouter().openUrl(banner.getRedirect_url());
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes on whether the presenter's data has reached its last page.
        requestDataFinish(presenter.getData().isLastPaged());
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        super.onRefresh(event);
        presenter.reload();
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        super.onLoadMore(event);
        presenter.loadMore();
    }

    @Override
    public void onFirstLoad() {
        // className is set before the base first-load logic runs; getPresenter then makes sure a
        // presenter exists before reload.
        className = "LiveTabsFragment";
        super.onFirstLoad();
        getPresenter();
        presenter.reload();
    }


}
