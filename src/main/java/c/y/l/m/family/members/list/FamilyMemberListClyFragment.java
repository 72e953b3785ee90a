/*
 * Shows a paged, single-column list of family members and lets the viewer act on each one
 * according to both their roles. A lazily created MemberPresenter holds the family, the members
 * and the paging state. The fragment passes first load, pull-to-refresh, load-more and visibility
 * changes to it, and redraws through onDataChanged. A tap calls showMemberMenu, which records
 * selectedPosition and then opens a profile, a transfer confirmation or an action sheet. The sheet
 * and confirm-dialog listeners read selectedPosition to choose which member the presenter acts on.
 */
package c.y.l.m.family.members.list;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.family.R;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.SpaceItemDecorationK;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import memberlist.FamilyMemberView;
import memberlist.MemberListAdapter;
import memberlist.MemberPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import dialogs.ActionSheetDialog;
import dialog.ConfirmDialog;
import alert.ConfirmDialogHelper;

import actionsheet.ActionSheetItem;

/**
 * 家族管理
 */
public class FamilyMemberListClyFragment extends BaseFragment implements FamilyMemberView {

    /**
     * -1 means no member is chosen. showMemberMenu sets it before any checks, and both listeners
     * act on whichever row was tapped last.
     */
    public int selectedPosition = -1;
    public MemberListAdapter adapter;
    public MemberPresenter presenter;
    public RecyclerView recyclerView;
    public ConfirmDialog confirmDialog;


    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onQuitFamily() {
        // The role is set to 3 locally before the host activity closes. The empty catch keeps a
        // failed finish from skipping the EventBus post of 49.
        presenter.getFamily().setRole(3);
        try {
            getCurrentActivity().finish();
        } catch (Exception e) {
        }
        EventBus.getDefault().post(49);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on first request only, so refreshFamily can call this method to
        // make sure the presenter exists before the view is built.
        if (presenter == null) {
            presenter = new MemberPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_family_member_list_cly);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // 关闭RecyclerView的条目动画
        recyclerView.setItemAnimator(null);
        //第二个参数为 实际到该界面有几列
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Adds a 1dp gap between rows, converted to pixels by Util.dip2px.
        recyclerView.addItemDecoration(new SpaceItemDecorationK(Util.dip2px(1f), 0, 0));
        adapter = new MemberListAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Reloads only when the fragment becomes visible and the presenter reports expired data.
        // It scrolls back to the top first, but only if rows exist, so the reloaded first page
        // starts in view.
        if (presenter != null && presenter.isExpired() && visible) {
            if (recyclerView != null && adapter != null && presenter.getMembers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.loadData();
        }

    }

    @Override
    public void onRefresh(RefreshLayout event) {
        presenter.loadData();

    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        presenter.loadMore();
    }

    @Override
    public void showMemberMenu(int position) {

        selectedPosition = position;
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        Family family = presenter.getFamily();
        if (family == null) {
            return;
        }
        // 自己的弹框
        if (presenter.getCurrentUser().getId() == user.getId()) {
            presenter.getDataManager().openUserProfile(presenter.getUser(position).getId());
            return;
        }
        // Viewers who are not managers can only open profiles.
        if (!family.isManager()) {
            presenter.getDataManager().openUserProfile(user.getId());
            return;
        }
        //判断是否是转让领袖
        if (family.isPatriarch() && !TextUtils.isEmpty(family.getAction())
                && TextUtils.equals("transfer", family.getAction())) {
            // A patriarch in transfer mode is asked to confirm the handover. The "transfer" tag
            // routes the confirmation to transferPatriarch.
            showConfirmDialog("确定转让族长？",
                    "确认将新族长身份让给\"" + user.getNickname() + "\"？确定后你将失去族长身份",
                    "transfer");
            return;
        }
        // Example: a patriarch tapping a non-elder who is not forbidden gets view, add manager,
        // forbid, kick out and cancel (five items). An elder tapping the patriarch gets only view
        // and cancel. A manager who is neither patriarch nor elder gets only view and cancel.
        List<ActionSheetItem> actions = new ArrayList<ActionSheetItem>();
        int color = R.color.select_window_text_color;
        actions.add(new ActionSheetItem(getString(R.string.find_data), color));
        if (family.isPatriarch()) {
            if (!user.isElder()) {
                actions.add(new ActionSheetItem(getString(R.string.add_manger), color));
            } else {
                actions.add(new ActionSheetItem(getString(R.string.permit_manger), color));
            }
        }
        if (family.isPatriarch() || (family.isElder() && !user.isPatriarch())) {
            if (user.isForbidden()) {
                actions.add(new ActionSheetItem(getString(R.string.cancel_forbidden), color));
            } else {
                actions.add(new ActionSheetItem(getString(R.string.forbidden), color));
            }
            actions.add(new ActionSheetItem(getString(R.string.family_kickout), color));
        }

        actions.add(new ActionSheetItem(getString(R.string.cancel), color));
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), actions);
        dialog.setListener(actionSheetListener);
        dialog.show();
    }

    /**
     * Ensures the presenter exists before passing it the new role and family, so this works even
     * before the fragment's content is created.
     */
    public void refreshFamily(int role, Family family) {
        getPresenter();
        presenter.updateFamily(role, family);
    }


    public final void showConfirmDialog(String title, String content, String tag) {
        // An empty title selects the constructor without a title. The content is then set again as
        // the message in both cases, and the negative button always reads "再想想".
        if (TextUtils.isEmpty(title)) {
            confirmDialog = new ConfirmDialog(getActivity(), content, tag, confirmDialogListener);
        } else {
            confirmDialog = new ConfirmDialog(getActivity(), title, content, tag, confirmDialogListener);
        }
        confirmDialog.setMessage(content);
        confirmDialog.setNegativeText("再想想");
        confirmDialog.show();
    }

    public ConfirmDialog.ConfirmDialogListener confirmDialogListener = new ConfirmDialog.ConfirmDialogListener() {

        @Override
        public void onConfirm(String tag, String address) {
            // Dispatches on the tag given to showConfirmDialog, and always acts on the current
            // selectedPosition.
            if (TextUtils.equals(tag, "1")) {// 封禁
                presenter.forbid(selectedPosition);

            } else if (TextUtils.equals(tag, "0")) {// 踢出家族
                presenter.kickOut(selectedPosition);
            } else if (TextUtils.equals(tag, "transfer")) {
                presenter.transferPatriarch(selectedPosition);
            }
        }

        @Override
        public void onCancel(String s) {
            ConfirmDialogHelper.onCancel(this, s);
        }

        @Override
        public void onDismiss(String s) {
            ConfirmDialogHelper.onDismiss(this, s);
        }
    };
    /**
     * 底部弹框
     */
    public ActionSheetDialog.ActionSheetListener actionSheetListener = new ActionSheetDialog.ActionSheetListener() {
        @Override
        public void onItemClick(int index, ActionSheetItem item) {
            // Ignores clicks when nothing is selected, or when the selected row no longer returns
            // a user, for example after a reload.
            if (selectedPosition == -1 || presenter.getUser(selectedPosition) == null) {
                return;
            }
            // Items are matched by their displayed title, so each title string must be distinct.
            // The cancel item matches no branch and does nothing. Forbid, unforbid and manager
            // changes run at once; only kick-out asks first, using tag "0".
            if (TextUtils.equals(item.getTitle(), getString(R.string.forbidden))) {// 封禁
                presenter.forbid(selectedPosition);
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.cancel_forbidden))) {// 解封
                presenter.cancelForbid(selectedPosition);
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.family_kickout))) {// 踢出家族
                showConfirmDialog("", "您确定将<font color='#FFDF5A'>" + presenter.getUser(selectedPosition).getNickname() + "</font>踢出家族吗？", "0");
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.permit_manger))) {// 取消管理员
                presenter.setManager(selectedPosition, 0);
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.add_manger))) {// 设置管理员
                presenter.setManager(selectedPosition, 1);
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.find_data))) {// 查看资料
                presenter.getDataManager().openUserProfile(presenter.getUser(selectedPosition).getId());
            }
        }
    };

    @Override
    public void onDataChanged(int position, boolean isEmpty) {
        // Tells the refresh layout whether the last page has been reached. A position of -1
        // redraws the whole list; any other value redraws that single row. The empty-state text
        // shows only when isEmpty is true.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        if (adapter != null) {
            if (position != -1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        setVisibility(R.id.tv_empty, isEmpty);
    }

}
