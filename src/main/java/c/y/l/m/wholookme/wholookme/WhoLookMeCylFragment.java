/*
 * Shows the users returned by a presenter, with item access gated behind a paid tier. Each loaded
 * result arrives in onDataLoaded. It switches between the list and an empty message, shows a
 * purchase banner and saves its recharge offer when clicks are locked, and builds the adapter on
 * the first result only. A tap opens the user's profile or a recharge prompt. A single greeting
 * dialog is reused and remembers the tapped position, so its callback can clear that user's greet
 * flag and redraw only that row.
 */
package c.y.l.m.wholookme.wholookme;

import wholookmemvp.WhoLookMeAdapter;
import wholookmemvp.WhoLookMePresenter;
import wholookmemvp.WhoLookMeView;

import widget.OnNormalClickListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.wholookme.R;

import com.app.activity.BaseFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dialog.MonologueDialog;
import dialog.MonologueDialog.DialogListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiProvider;
import app.base.BasePresenter;

public class WhoLookMeCylFragment extends BaseFragment implements WhoLookMeView {

    public WhoLookMeAdapter adapter;
    public WhoLookMePresenter presenter;
    public RecyclerView recyclerView;
    public Recharge recharge;
    public MonologueDialog greetDialog;

    public final void loadData() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.getFirstPage();
    }

    @Override
    public void onDataLoaded(UserListP userList) {
        // A null result changes nothing, including the refresh state.
        if (userList == null) {
            return;
        }
        if (presenter.getUsers().isEmpty()) {
            setVisibility(smartRefreshLayout, View.GONE);
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(smartRefreshLayout, View.VISIBLE);
            setVisibility(R.id.tv_empty, View.GONE);
        }
        // The offer is saved only while clicks are locked; if a later result allows clicks, the
        // earlier offer stays in the field.
        if (userList.isCan_click()) {
            setVisibility(R.id.ll_open_noble, View.GONE);
        } else {
            this.recharge = userList.getRecharge();
            setVisibility(R.id.ll_open_noble, View.VISIBLE);
        }
        // The first result builds and attaches the adapter. Later results go through updateView
        // with -1, which rebinds every row.
        if (recyclerView.getAdapter() != null) {
            updateView(presenter.getUsers().isEmpty(), -1);
            return;
        }
        initRecyclerView();
    }

    public final void initRecyclerView() {
        recyclerView.setItemAnimator(null); // 消除闪屏
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        adapter = new WhoLookMeAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Refresh and load-more gestures are routed to onRefresh and onLoadMore on this fragment.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        setViewClickListener(R.id.ll_vip, vipClickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new WhoLookMePresenter(this);
        }
        return presenter;
    }

    public void updateView(boolean isEmpty, int position) {
        // Only the empty text is toggled here, while onDataLoaded also hides or shows the refresh
        // layout.
        setVisibility(R.id.tv_empty, isEmpty);
        requestDataFinish(presenter.getUserListP().isLastPaged());
        if (adapter == null) {
            return;
        }
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Unlike the other list fragment, no adapter is built here; that waits for the first
        // onDataLoaded.
        setContentView(R.layout.fragment_who_look_me_cyl);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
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
    }


    @Override
    public void onLoadMore(RefreshLayout refreshevent) {
        presenter.getNextPage();
    }


    @Override
    public void onRefresh(RefreshLayout refreshevent) {
        presenter.getFirstPage();
    }

    /**
     * Passes the offer saved by onDataLoaded; until a locked result has arrived, recharge is still
     * null.
     */
    public OnNormalClickListener vipClickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.ll_vip) {
                ApiProvider.getApiRegistry().handleRecharge(recharge);
            }
        }
    };

    /**
     * Row of the most recently opened greeting dialog; the dialog callback reads this instead of
     * its own position argument.
     */
    public int position;
    @Override
    public void showGreetDialog(int position, String monologue) {
        this.position = position;
        // The dialog is created on first use and then refilled through setData for later rows, so
        // its listener is attached once.
        if (greetDialog == null) {
            greetDialog = new MonologueDialog(getContext(), presenter.getUser(position), monologue, dialogListener);

        } else {
            greetDialog.setData(presenter.getUser(position), monologue);
        }
        greetDialog.show();
    }

    public DialogListener dialogListener = new DialogListener() {
        @Override
        public void onGreeted(User user, int position) {
            // Uses the stored row. For example, greeting from the dialog opened on row 5 clears
            // row 5's greet flag and redraws only row 5.
            presenter.getUser(WhoLookMeCylFragment.this.position).setIs_greet(false);
            updateView(presenter.getUsers().isEmpty(), WhoLookMeCylFragment.this.position);
        }

        @Override
        public void onMonologueEdit() {
            presenter.getRouter().openMonologue("who_look_me");
        }

    };


    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        // The check reads the presenter's latest UserListP. When clicks are locked, the tap sends
        // that result's recharge-dialog offer, not the banner's saved recharge.
        if (presenter.getUserListP().isCan_click()) {
            presenter.getRouter().openUserProfile(user.getId());
        } else {
            ApiProvider.getApiRegistry().handleRecharge(presenter.getUserListP().getRecharge_dialog());
        }
    }
}
