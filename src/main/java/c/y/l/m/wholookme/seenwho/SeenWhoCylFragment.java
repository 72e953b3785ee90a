/*
 * Shows a paged list of users in a RecyclerView whose adapter is built around a presenter that the
 * fragment creates lazily. The first load, every return to visibility and pull-to-refresh all
 * request page one, and load-more requests the next page. The view callback updateView closes the
 * refresh state, redraws all rows or a single row, and toggles the empty text. The adapter can
 * play media: playback stops when the fragment pauses or is hidden, and the adapter is released on
 * destroy.
 */
package c.y.l.m.wholookme.seenwho;

import seenwhomvp.SeenWhoAdapter;
import seenwhomvp.SeenWhoPresenter;
import seenwhomvp.SeenWhoView;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.wholookme.R;

import com.app.activity.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BasePresenter;

public class SeenWhoCylFragment extends BaseFragment implements SeenWhoView {

    public RecyclerView recyclerView;
    public SeenWhoPresenter presenter;

    public SeenWhoAdapter adapter;

    /**
     * The adapter receives the presenter field as it is at this moment, so the presenter should
     * already exist when this runs.
     */
    public final void initRecyclerView() {
        recyclerView.setItemAnimator(null); // 消除闪屏
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SeenWhoAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is built once and reused, so loadData and the base class share one
        // instance.
        if (presenter == null) {
            presenter = new SeenWhoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void updateView(boolean isEmpty, int position) {
        // Reports the request as finished, with the last-page flag, before the adapter check, so
        // it runs even when no adapter exists yet.
        requestDataFinish(presenter.getUserListP().isLastPaged());
        if (adapter == null) {
            return;
        }
        // -1 means the whole list changed and every row is rebound; any other value rebinds only
        // that row, e.g. 3 redraws row 3.
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        if (isEmpty) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent, and the views are looked up after it;
        // initRecyclerView needs recyclerView to be non-null.
        setContentView(R.layout.fragment_seen_who_cyl);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.release();
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            loadData();
        }
        // Becoming visible reloads page one every time; being hidden stops playback only when the
        // adapter reports that something is playing.
        if (null != adapter && !isVisible && adapter.isPlaying()) {
            adapter.stopPlay();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshevent) {
        presenter.getNextPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, stopPlay is called whenever an adapter exists, without checking isPlaying.
        if (null != adapter) {
            adapter.stopPlay();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshevent) {
        presenter.getFirstPage();
    }

    public final void loadData() {
        // A visibility change or the first load can arrive before the presenter exists, so it is
        // created here before page one is requested.
        if (presenter == null) {
            getPresenter();
        }
        presenter.getFirstPage();
    }

}
