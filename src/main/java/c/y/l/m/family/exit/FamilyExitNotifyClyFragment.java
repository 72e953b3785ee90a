/*
 * Shows a paged list of family members for the type and family id passed in the arguments, using a
 * FamilyMembersPresenter and a FamilyMembersAdapter. onCreateContent reads the arguments and finds
 * the views, onAfterCreate builds the vertical list, and onFirstLoad starts the first load.
 * Pull-to-refresh calls loadFamily again and load-more calls loadMore. The presenter reports back
 * through setEmptyState, which ends the refresh or load state, toggles the empty label and redraws
 * the list.
 */
package c.y.l.m.family.exit;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenter;

import c.y.l.m.family.R;

import com.app.activity.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import familymembers.FamilyMembersAdapter;
import familymembers.FamilyMembersPresenter;
import familymembers.FamilyMembersView;

public class FamilyExitNotifyClyFragment extends BaseFragment implements FamilyMembersView {


    public String type;
    public String familyId;
    public FamilyMembersPresenter presenter;
    public FamilyMembersAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * The keys "mType" and "mFamilyId" must match the ones onCreateContent reads back, or both
     * fields end up null.
     */
    public static FamilyExitNotifyClyFragment newInstance(String type, String familyId) {
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mFamilyId", familyId);
        FamilyExitNotifyClyFragment familyExitNotifyClyFragment = new FamilyExitNotifyClyFragment();
        familyExitNotifyClyFragment.setArguments(args);
        return familyExitNotifyClyFragment;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    /**
     * Creates the presenter at most once and keeps it in the field, which the rest of the fragment
     * uses; the value returned comes from the base class, not from that field.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyMembersPresenter(this);
        }
        return super.getPresenter();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // With animations off, a full data-set change redraws without item fade effects.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter is built with the same presenter instance, so the presenter must already
        // exist when onAfterCreate runs.
        adapter = new FamilyMembersAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_family_exitnotice_cly);
        type = getArguments().getString("mType");
        familyId = getArguments().getString("mFamilyId");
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
        // Reloads only when all three hold: a presenter exists, it reports its data as expired,
        // and the fragment is becoming visible; hiding the fragment never triggers a load.
        if (null != presenter && presenter.isExpired() && isVisible) {
            // Scrolls back to the top only when there are rows to scroll, so the freshly loaded
            // first page is shown from its start.
            if (null != recyclerView && null != adapter && presenter.getMemberList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            loadData();
        }
    }

    public final void loadData() {
        // Calls getPresenter first so the presenter exists even if this is the first call, then
        // sets the parameters so the request uses this fragment's type and family id.
        getPresenter();
        presenter.setParams(type, familyId);
        presenter.loadFamily();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFamily();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // Passes the page's last-page flag so the refresh layout can stop offering more pages once
        // the end is reached.
        requestDataFinish(presenter.getFamily().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty);
        notifyDataSetChanged(adapter);
    }
}
