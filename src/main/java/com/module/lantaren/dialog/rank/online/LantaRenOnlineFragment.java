/*
 * Shows a paged ranking list for one room inside a pull-to-refresh layout and reports user
 * selections over EventBus. The room id goes from newInstance through the fragment arguments into
 * the first presenter load. Later reloads come from first load, becoming visible, pull-down and
 * refresh(), while pull-up asks the presenter for the next page. The presenter answers through the
 * RankView callbacks to redraw the adapter and close the loading indicator. The fragment stays
 * registered on EventBus from content creation until onDestroy.
 */
package com.module.lantaren.dialog.rank.online;

import onlinerank.OnlineRankAdapter;
import onlinerank.OnlineRankPresenter;
import onlinerank.RankView;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LantaRenOnlineFragment extends BaseFragment implements RankView {

    /**
     * Created lazily by getPresenter and handed to the adapter, so the list and the fragment act
     * on the same presenter.
     */
    public OnlineRankPresenter presenter;
    public RecyclerView recyclerView;
    public OnlineRankAdapter adapter;

    public static LantaRenOnlineFragment newInstance(int roomId) {
        Bundle args = new Bundle();
        args.putInt("room_id", roomId);
        LantaRenOnlineFragment fragment = new LantaRenOnlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_voice_room_ranking_online);
        EventBus.getDefault().register(this);
        // Arguments are only set by newInstance; without them getArguments() returns null and this
        // line throws a NullPointerException.
        int roomId = getArguments().getInt("room_id");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        adapter = new OnlineRankAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadRank(roomId);
    }

    @Override
    public void onDestroy() {
        // Without this the bus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.refreshRank();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            presenter.refreshRank();
        }
    }

    @Override
    public void addViewAction() {
        if (smartRefreshLayout != null) {
            // The fragment itself is the listener, so pull-down reaches onRefresh and pull-up
            // reaches onLoadMore below.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Subscribe
    public void onEventMainThread(String str) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreRank();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshRank();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stop loading more once the last page has arrived
        if (presenter.getRankPage().isLastPaged()) {
            // Ends the spinner and also puts the layout in its no-more-data state, so pull-up
            // stops requesting pages.
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Ends the spinner only, leaving pull-up available for the next page.
            smartRefreshLayout.finishLoadMore();
        }

    }

    /** Loads the list again from its first page (the dialog does this when the page is shown). */
    public void refresh() {
        // The presenter exists only after getPresenter has run, so before that this call does
        // nothing.
        if (presenter != null) {
            presenter.refreshRank();
        }
    }

    @Override
    public OnlineRankPresenter getPresenter() {
        if (presenter == null) {
            presenter = new OnlineRankPresenter(this);
        }
        return presenter;
    }

    @Override
    public void notifyDataChanged(boolean loadMore) {
        // The loadMore flag is not used; every change redraws the whole list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserSelected(User user) {
        // Hands the chosen user to whichever EventBus subscribers take a User instead of acting on
        // it here.
        EventBus.getDefault().post(user);
    }
}
