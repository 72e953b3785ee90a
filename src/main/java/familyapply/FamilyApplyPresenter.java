/*
 * Keeps the paged list of applicants and their selection for one family. loadList and loadMore
 * request pages into listCallback, which appends to the list the adapter reads. The toggle methods
 * change each user's select flag and redraw. handleApply sends the selected ids in one request and
 * drops those rows once it succeeds. setParams must come before loading, since both requests use
 * the type and the family id.
 */
package familyapply;

import android.os.Handler;
import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.base.BaseAppPresenter;
import mvp.BaseView;

/**
 * The join applications of one family, paged: the users who applied, which of them are selected,
 * and agreeing to or ignoring the selected ones in one go.
 */
public class FamilyApplyPresenter extends BaseAppPresenter {
    /**
     * Action values passed as they are to handleFamilyApplies.
     */
    public static final String AGREE = "1";
    public static final String IGNORE = "2";
    /** The users list type of join applications. */
    public static final int TYPE_APPLIES = 1;

    public FamilyApplyView view;
    public FamilyApi familyApi;
    /** The last page answered; null users mark the next answer as a fresh first page. */
    public UserListP page = new UserListP();
    /**
     * The rows the adapter shows; only listCallback and a successful handleApply change which
     * users it holds.
     */
    public final List<User> list = new ArrayList<>();
    public String type;
    public String familyId;
    /** The adapter showing the list, redrawn when the selection changes. */
    public FamilyApplyAdapter adapter;

    public FamilyApplyPresenter(FamilyApplyView view) {
        this.view = view;
        familyApi = ApiProvider.getFamilyApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setParams(String type, String familyId) {
        this.type = type;
        this.familyId = familyId;
    }

    public List<User> getList() {
        return list;
    }

    public UserListP getPage() {
        return page;
    }

    public User getApply(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /**
     * Falls back to the applications type when type is null or not a number: "3" gives 3, "abc"
     * gives 1.
     */
    private int listType() {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return TYPE_APPLIES;
        }
    }

    public void loadList() {
        // Clearing users marks the request as a first page, so listCallback empties the list
        // before adding this answer.
        page.setUsers(null);
        familyApi.requestFamilyUserList(listType(), familyId, page, listCallback);
    }

    public void loadMore() {
        if (page.isLastPaged()) {
            // No request is made on the last page; finishing after 200 ms on the main thread still
            // ends the view's loading state.
            new Handler(Looper.getMainLooper()).postDelayed(() -> view.requestDataFinish(), 200);
            return;
        }
        familyApi.requestFamilyUserList(listType(), familyId, page, listCallback);
    }

    public final RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP answer) {
            // Finished first so the loading state also ends on failures.
            view.requestDataFinish();
            if (!checkCallbackData(answer, true)) {
                return;
            }
            if (answer.getError() != 0) {
                view.showToast(answer.getError_reason());
                return;
            }
            if (page.getUsers() == null) {
                list.clear();
            }
            // The answer becomes the paging state that the next loadMore sends.
            page = answer;
            if (answer.getUsers() != null) {
                list.addAll(answer.getUsers());
            }
            view.setEmptyState(list.isEmpty());
        }
    };

    public boolean isAllSelected() {
        for (User user : list) {
            if (!user.isSelect()) {
                return false;
            }
        }
        // An empty list counts as not all selected.
        return !list.isEmpty();
    }

    /** Selects every application, or none when all were selected. */
    public void toggleSelectAll() {
        // With 3 users and 2 selected, select becomes true and all 3 are set; a second call clears
        // all 3.
        boolean select = !isAllSelected();
        for (User user : list) {
            user.setSelect(select);
        }
        redraw();
    }

    /** Flips one application's selection. */
    public void toggleSelection(int position) {
        User user = getApply(position);
        if (user != null) {
            user.setSelect(!user.isSelect());
            redraw();
        }
    }

    public void clearSelection() {
        for (User user : list) {
            user.setSelect(false);
        }
        redraw();
    }

    private void redraw() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (User user : list) {
            if (user.isSelect()) {
                // The separator goes before every id but the first: users 5 and 9 selected give
                // "5,9".
                ids.append(ids.length() == 0 ? "" : ",").append(user.getId());
            }
        }
        return ids.toString();
    }

    /** Agrees to (AGREE) or ignores (IGNORE) the selected applications. */
    public void handleApply(final String action) {
        final String ids = getSelectedIds();
        // With nothing selected, only a toast is shown and no request is sent.
        if (ids.isEmpty()) {
            view.showToast(com.bravatro.assemble.R.string.family_apply_select_first);
            return;
        }
        familyApi.handleFamilyApplies(familyId, ids, action, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol answer) {
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                view.showToast(answer.getError_reason());
                if (answer.isSuccess()) {
                    // Removes through the iterator, since removing from the list inside a for-each
                    // loop would throw ConcurrentModificationException.
                    for (Iterator<User> it = list.iterator(); it.hasNext(); ) {
                        if (it.next().isSelect()) {
                            it.remove();
                        }
                    }
                    view.resetSelection();
                    view.setEmptyState(list.isEmpty());
                }
            }
        });
    }
}
