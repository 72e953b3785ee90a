package com.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.model.RuntimeData;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.base.BasePresenter;
import app.view.BaseView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's fragments. Its view is made by onBeforeCreate, the presenter, then
 * onCreateContent (which calls setContentView), onAfterCreate and addViewAction. onFirstLoad runs
 * the first time the fragment is shown and onFragmentVisibleChange each time it is shown or
 * hidden. As a refresh listener it remembers the refresh in progress and ends it when the data
 * arrives (requestDataFinish), then calls onFinishRefresh.
 */
public abstract class BaseFragment extends Fragment implements BaseView, OnRefreshLoadMoreListener {
    public FrameLayout rootView;
    public String className;
    public boolean showAd = true;
    public boolean needStatistical = true;
    public boolean firstLoaded;
    public boolean visibleToUser;
    public RefreshLayout refreshing;
    /** The page's pull-to-refresh layout, when it has one; it reports to this fragment. */
    public SmartRefreshLayout smartRefreshLayout;

    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        onBeforeCreate(savedInstanceState);
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onCreate(getContext());
        }
        onCreateContent(savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onAfterCreate(savedInstanceState);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        addViewAction();
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public void addViewAction() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    public void setContentView(int layoutId) {
        rootView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, rootView, true);
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    public CoreActivity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentCoreActivity();
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        setViewClickListener(findViewById(id), listener);
    }

    public void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Shows a picture at the right of the page's title bar (iv_top_right), tapped with listener. */
    public void setRightPic(int resId, View.OnClickListener listener) {
        View view = findViewById(com.bravatro.assemble.R.id.iv_top_right);
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageResource(resId);
            view.setOnClickListener(listener);
        }
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    // ---- visibility: first load and shown / hidden

    public void onFirstLoad() {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    /** Whether the page is shown to the user now (set before onPageStart). */
    public boolean isPageStart;

    /** The page came into view (each time). */
    public void onPageStart() {
    }

    private void updateVisibility() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        isPageStart = visible;
        if (visible) {
            onPageStart();
        }
        if (visible && !firstLoaded) {
            firstLoaded = true;
            onFirstLoad();
        }
        onFragmentVisibleChange(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    // ---- refresh

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshing = refreshLayout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshing = refreshLayout;
    }

    /** The refresh or load ended. */
    public void onFinishRefresh() {
    }

    // ---- BaseView

    @Override
    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        if (getActivity() instanceof CoreActivity) {
            ((CoreActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() instanceof CoreActivity) {
            ((CoreActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    /** The request ended: the progress goes, and so does the refresh in progress. */
    @Override
    public void requestDataFinish() {
        hideProgress();
        if (refreshing != null) {
            refreshing.finishRefresh();
            refreshing.finishLoadMore();
            refreshing = null;
        }
        onFinishRefresh();
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    /** The page's request ended: its refresh layout stops, and after the last page offers no more. */
    public void requestDataFinish(boolean lastPage) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (lastPage) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
            }
        }
    }


    public void notifyDataSetChanged(RecyclerView.Adapter<?> adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    /** The index of this page among its host's tabs. */
    public int getCurrentFragmentIndex() {
        return -1;
    }


    /** An app-wide event for this page (CustomBus and the like); pages that react override it. */
    public void customBus(Object object) {
    }

    /** A CustomBus posted on the EventBus reaches customBus of each page registered there. */
    @org.greenrobot.eventbus.Subscribe
    public void onCustomBus(com.app.model.protocol.bean.CustomBus bus) {
        customBus(bus);
    }

    /**
     * A banner slide whose link is a web page opens it in the in-app browser; returns whether it
     * did, so other links go through the router.
     */
    public boolean adSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        String url = slider.getRedirectUrl() != null ? slider.getRedirectUrl() : slider.getUrl();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            app.api.ApiProvider.getApiRegistry().openWebPage(url);
            return true;
        }
        return false;
    }
}
