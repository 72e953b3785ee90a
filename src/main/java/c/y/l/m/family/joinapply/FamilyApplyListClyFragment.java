/*
 * Shows a family's join applications as a list with a select-all control and agree and ignore
 * buttons, all backed by a FamilyApplyPresenter that holds the list, the page state and the
 * selection. onCreateContent reads the type and family id from the arguments and finds the views.
 * addViewAction then attaches one shared click listener, so those views must already be found, and
 * onAfterCreate builds the list with an adapter that shares the presenter. Agree and ignore send
 * "1" and "2" to handleApply for the current selection. Each time the fragment becomes visible
 * with expired data, it scrolls to the top, clears the selection and reloads.
 */
package c.y.l.m.family.joinapply;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenter;

import familyapply.FamilyApplyAdapter;
import familyapply.FamilyApplyPresenter;
import familyapply.FamilyApplyView;

import c.y.l.m.family.R;

import com.ansen.shape.AnsenImageView;
import com.app.activity.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import widget.OnNormalClickListener;

public class FamilyApplyListClyFragment extends BaseFragment implements FamilyApplyView {

    public FamilyApplyPresenter presenter;
    public FamilyApplyAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout selectAllLayout;
    public AnsenImageView selectAllIcon;
    public TextView ignoreButton;
    public TextView agreeButton;
    public String type;
    public String familyId;
    /**
     * One listener serves all three controls and tells them apart by view id; clicks on any other
     * view are ignored.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_agree) {
                // "1" is the agree code and "2" below is the ignore code passed to the presenter.
                presenter.handleApply("1");
            } else if (id == R.id.tv_ignore) {
                presenter.handleApply("2");
            } else if (id == R.id.ll_select_all) {
                // The icon's selected state is flipped here and the presenter's selection is
                // toggled right after, so both change together; resetSelection is the other place
                // that keeps them in step.
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setSelected(false);
                } else {
                    selectAllIcon.setSelected(true);
                }
                presenter.toggleSelectAll();
            }
        }
    };

    /**
     * Arguments are stored under "mType" and "mFamilyId", the same keys onCreateContent reads.
     */
    public static FamilyApplyListClyFragment newInstance(String type, String familyId) {
        Bundle args = new Bundle();
        args.putString("mType", type);
        args.putString("mFamilyId", familyId);
        FamilyApplyListClyFragment fragment = new FamilyApplyListClyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unselects the icon only if it has been found, but always clears the presenter's selection,
     * so this can be called before the views exist as long as the presenter does.
     */
    @Override
    public void resetSelection() {
        if (null != selectAllIcon) {
            selectAllIcon.setSelected(false);
        }
        presenter.clearSelection();

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // These three buttons come from onCreateContent, so that step must run first or these
        // calls hit null.
        agreeButton.setOnClickListener(clickListener);
        ignoreButton.setOnClickListener(clickListener);
        selectAllLayout.setOnClickListener(clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once; the adapter built in onAfterCreate receives this same
        // instance.
        if (presenter == null) {
            presenter = new FamilyApplyPresenter(this);
        }
        return super.getPresenter();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new FamilyApplyAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_family_apply_cly);
        smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        type = getArguments().getString("mType");
        familyId = getArguments().getString("mFamilyId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectAllIcon = (AnsenImageView) findViewById(R.id.iv_select_all);
        ignoreButton = (TextView) findViewById(R.id.tv_ignore);
        agreeButton = (TextView) findViewById(R.id.tv_agree);
    }


    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Acts only when the fragment is becoming visible and the presenter marks its data as
        // expired.
        if (null != presenter && presenter.isExpired() && isVisible) {
            if (null != recyclerView && null != adapter && presenter.getList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            // Clears the selection before reloading so choices made on the old list do not carry
            // over to the new rows.
            resetSelection();
            loadData();
        }
    }

    public final void loadData() {
        // Ensures the presenter exists, then sets the parameters before loadList so the request
        // uses this fragment's type and family id.
        getPresenter();
        presenter.setParams(type, familyId);
        presenter.loadList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadList();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // Tells the refresh layout whether the last page has been reached, then shows the empty
        // label when there are no rows and redraws the list.
        requestDataFinish(presenter.getPage().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty);
        notifyDataSetChanged(adapter);

    }


}
