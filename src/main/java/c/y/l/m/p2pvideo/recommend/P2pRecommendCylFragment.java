/*
 * Shows a two-column grid of recommended users, with loading and paging driven by
 * RecommendPresenter, which reports back through onDataLoaded. On first visibility it either shows
 * a list already stored by the room API (only when the tab is flagged selected) or requests the
 * first page with a progress indicator. When the fragment becomes visible again and the presenter
 * reports the data as expired, it scrolls to the top and reloads. Clicking a user whose URL starts
 * with the dialog scheme snapshots the list, paging and clicked index into the data manager cache,
 * and onResume restores that snapshot and removes it. After a non-empty load a guide overlay may
 * highlight the first two grid cells.
 */
package c.y.l.m.p2pvideo.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.p2pvideo.R;

import app.api.ApiFactory;
import app.base.BasePresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.app.activity.BaseFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.views.WGridLayoutManager;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;

import utils.ViewPoster;

import guide.GuideComponent;

import recommendlist.RecommendAdapter;
import recommendlist.RecommendPresenter;
import recommendlist.RecommendView;

import java.util.ArrayList;
import java.util.List;

public class P2pRecommendCylFragment extends BaseFragment implements RecommendView {

    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private RecommendPresenter presenter;
    /**
     * Supplies the URL the presenter loads and the snapshot's apiUrl; stays null when the no-arg
     * constructor is used.
     */
    private TabMenu tabMenu;
    /**
     * Stays null unless setTipView is called; the guide's non-male branch highlights it as its
     * first step.
     */
    private TextView tipView;

    public P2pRecommendCylFragment() {
    }

    public P2pRecommendCylFragment(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            // Created once and reused, so the adapter, callbacks and cache calls all share one
            // presenter.
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_p2p_recommend_cyl);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);

        //推荐数据
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so paging only advances through onLoadMore.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // No item animator, so the full notifyDataSetChanged in refreshList does not animate each
        // cell.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 2));
        adapter = new RecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 第一次可见时回调
     */
    @Override
    public void onFirstLoad() {
        // Set before super.onFirstLoad so the base class sees it; it differs from getSimpleName,
        // which is used as the cache key.
        className = "P2pRecommendFragment";
        super.onFirstLoad();

        UserListP userListP = null;
        if (null != tabMenu) {
            presenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // The stored value is read only for a tab flagged selected; otherwise userListP
                // stays null and the network path runs.
                userListP = (UserListP) ApiFactory.createRoomApi().getStoredValue("p2pvideo", true);
            }
        }

        // A stored list is shown directly with no progress indicator; without one, the first page
        // is requested.
        if (null!= userListP){
            MLog.e("recommend", "userListP ");
            presenter.showUserList(userListP);
        }else {
            MLog.e("recommend", "onFirstLoad");
            MLog.i("kestrel","P2pRecommendFragment onFirstLoad");
            requestFirstPage();
        }
    }

    /**
     * 当Fragment的可见发生变化时会回调
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads only when both the presenter reports expiry and the fragment is turning visible;
        // becoming hidden does nothing.
        if (null != presenter && presenter.isExpired()) {
            if (isVisible) {
                // Scrolls back to the first cell only when users are present, so an empty grid is
                // left alone.
                if (null != recyclerView && null != adapter && presenter.getUsers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                MLog.i("kestrel","P2pRecommendFragment onFragmentVisibleChange");
                presenter.loadData();
            }
        }
    }


    public void requestFirstPage() {
        MLog.i("kestrel","P2pRecommendFragment getFirst");
        showProgress();
        presenter.loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the page opened in onItemClick puts back the
        // list saved there.
        restoreCachedList();
    }

    /**
     * 恢复暂存的推荐数据，恢复后清除缓存
     */
    private void restoreCachedList() {
        // The key is the runtime simple name, the same key onItemClick writes and stores under
        // "user_list_key".
        String key = getClass().getSimpleName();
        boolean hasCache = presenter.getDataManager().hasCache(key);
        if (hasCache) {
            UserListP p = presenter.getDataManager().getCache(key);
            if (p != null) {
                presenter.showUserList(p);
                // The cache is removed only after a non-null list is shown, so each snapshot is
                // restored at most once.
                presenter.getDataManager().removeCache(key);
            }
        }
    }

    /**
     * 刷新 列表
     */
    private void refreshList() {
        // Guards calls that arrive before onCreateContent has built the views.
        if (null == adapter || null == recyclerView) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        MLog.i("marlow", "empty =" + isEmpty);
        setVisibility(R.id.tv_empty, isEmpty);
        // Passes whether the presenter is on the last page, so the base class can end load-more.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        refreshList();
        if (!isEmpty) {
            showGuide();
        }
    }

    private void showGuide() {
        // Posted on the recycler view with zero delay; every check runs inside the runnable, so it
        // sees the state at run time, not at the time of posting.
        ViewPoster.post(recyclerView, new Runnable() {
            @Override
            public void run() {
                if (!presenter.isGuideEnabled()) {
                    return;
                }
                // At least two items are needed because the guide reads child 0 and child 1.
                if (adapter.getItemCount() <= 1) {
                    return;
                }
                View view1 = recyclerView.getChildAt(0);
                View view2 = recyclerView.getChildAt(1);
                GuideBuilder builder = new GuideBuilder(getActivity());
                // Men get one highlight on the call button of the second cell; otherwise three
                // steps run in order, the tip view with no light, the second cell, then the first,
                // advanced by enableAutoNext.
                if (presenter.getCurrentUser().isMan()) {
                    builder.addHighlight(view2.findViewById(R.id.iv_call),
                            new GuideComponent(R.layout.layout_video_call_guide_cyl, R.id.iv_point));
                } else {
                    builder.addHighlight(tipView,new GuideComponent(R.layout.layout_video_goddess_guide_cyl), HighlightShape.NOLIGHT);
                    builder.addHighlight(view2, new GuideComponent(R.layout.layout_video_goddess_guide2));
                    builder.addHighlight(view1, new GuideComponent(R.layout.layout_video_goddess_guide3));
                }
                builder.setShape(HighlightShape.Rectangle)
                        .setRectangleRadius(15)
                        .setOnDismissListener(new GuideView.DismissListener() {
                            @Override
                            public void dismiss() {

                            }
                        })
                        .enableAutoNext();
                // The guide appears only if the fragment is still visible when the runnable runs,
                // and the presenter is told before it shows.
                if (isVisible()) {
                    presenter.setGuideShown(false);
                    builder.showNow();
                }
            }
        }, 0);
    }

    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        if (null == user) {
            return;
        }
        String clickUrl = user.getClick_url();
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        // Only dialog URLs save a snapshot; every other non-empty URL is just opened.
        if (user.getClick_url().startsWith("app://users/dialog")) {//点击打招呼保存缓存数据
            UserListP userListP = new UserListP();
            userListP.setCurrent_page(presenter.getPageInfo().getCurrent_page());
            userListP.setTotal_page(presenter.getPageInfo().getTotal_page());
            List<User> users = new ArrayList<>();
            // A new list holds the same User objects, so later changes to the presenter's list do
            // not reorder the snapshot.
            users.addAll(presenter.getUsers());
            userListP.setUsers(users);
            if (null == tabMenu) {
                // Fallback URL used when the fragment was built without a tab.
                userListP.setApiUrl("/api/user_search/video_category/1");
            } else {
                userListP.setApiUrl(tabMenu.getUrl());
            }
            userListP.setSelectIndex(position);
            presenter.getDataManager().putCache(getClass().getSimpleName(), userListP);
            // Records which cache key holds the snapshot.
            presenter.getAppController().putString("user_list_key", getClass().getSimpleName());
        }
        presenter.getDataManager().openUrl(clickUrl);
    }

    public void setTipView(TextView tipView) {
        this.tipView = tipView;
    }
}
