/*
 * Shows a bottom sheet listing PK invitation candidates, with pull-to-refresh and paging handled
 * by a PkInvitePresenter. Every show and every refresh loads the first page, and load-more asks
 * the presenter for the next page. The presenter reports back through the PkInviteView methods.
 * onDataLoaded updates the empty text, title and footer state. onInvited hands the chosen fight to
 * the InviteCallback and closes. showNotice swaps the sheet for an alert. The presenter is created
 * lazily in getPresenter, and every other method reaches it only through the field.
 */
package c.y.l.m.live.dialog.pk_invite;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import c.y.l.m.live.R;

import com.app.model.protocol.bean.LiveFight;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BasePresenter;

import pkinvite.PkInviteAdapter;
import pkinvite.PkInvitePresenter;
import pkinvite.PkInviteView;

import dialog.AlertDialog;
import dialog.BaseContainerView;

public class LivePKInviteDialogCyl extends BaseContainerView implements OnRefreshLoadMoreListener , PkInviteView {

    public TextView emptyView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public PkInvitePresenter presenter;
    public PkInviteAdapter adapter;
    public InviteCallback callback;

    public LivePKInviteDialogCyl(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_live_pk_invite);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored to the bottom edge, full width, content height, with no dimming behind.
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0f;
        lp.width = -1;
        lp.height = -2;

        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        emptyView = (TextView) this.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WLinearLayoutManager(context));
        // The adapter receives whatever the presenter field holds at this moment. Assigning the
        // field later does not reach the adapter.
        recyclerView.setAdapter(adapter = new PkInviteAdapter(presenter));
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        // Fixed size lets RecyclerView skip relayout of itself when items change.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        bindRootClick();
    }

    public void setCallback(InviteCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onInvited(LiveFight user) {
        if (callback != null) {
            this.callback.onInvite(user);
        }
        // The callback runs before the sheet closes, so it still sees the dialog open.
        dismiss();
    }

    @Override
    public void onDataLoaded(boolean empty) {
        if (emptyView != null) {
            // An empty result shows the empty text and, further down, hides the PK title. A
            // non-empty result does the reverse.
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // On the last page the footer switches to "no more data" and stops offering load-more.
            // Otherwise it just ends the loading spinner.
            if (presenter.getPageInfo().isLastPaged()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        setViewVisibility(R.id.tv_pk_title, empty ? View.GONE : View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNotice(String text) {
        // The sheet closes first, so only the alert with its single "我知道了" confirm button stays on
        // screen.
        this.dismiss();
        AlertDialog dialog = new AlertDialog(getContext(), text, false);
        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on the first call and cached after that. loadData, onLoadMore,
        // search and onDataLoaded all use the field directly, so they depend on this having run
        // first.
        return presenter == null ? presenter = new PkInvitePresenter(this) : presenter;
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        loadData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh indicator whenever a request finishes, after the base class's
        // own handling.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        // Each time the sheet is shown, the first page is reloaded, so reopening it never shows a
        // stale list.
        loadData();
    }

    public void loadData() {
        presenter.loadFirstPage();
    }

    public View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A tap on the outer root container closes the sheet, so taps on the area around the
            // list behave like outside touches.
            if (id == R.id.rl_root) {
                LivePKInviteDialogCyl.this.dismiss();
            }
        }
    };

    public final void bindRootClick() {
        findViewById(R.id.rl_root).setOnClickListener(rootClickListener);
    }

    public void search(String key) {
        // The keyword is passed straight to the presenter, with no empty or null check here.
        presenter.search(key);
    }

    public interface InviteCallback {
        void onInvite(LiveFight user);
    }


}
