/*
 * Pages through one family's members and sends each management action to the server, changing the
 * local list only after a successful answer. loadData clears the page's members to mark a restart,
 * so membersCallback empties the list before adding, while loadMore appends until the last page.
 * Each action finds the member by position. Its callback then changes that member's role or muted
 * flag, removes a kicked member, or tells the view that the leadership was handed over. Requests
 * use the family's id, so updateFamily should run before loading.
 */
package memberlist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.base.BaseAppPresenter;
import mvp.BaseView;

/**
 * Member management of one family, paged: the members, and what the patriarch or an elder does to
 * them (mute, unmute, kick out, make or unmake an elder, hand over the leadership).
 */
public class MemberPresenter extends BaseAppPresenter {
    public final FamilyMemberView view;
    public final FamilyApi familyApi;
    /** The family managed; its role is the signed-in user's. */
    public Family family = new Family();
    /** The last page answered; null members mark the next answer as a fresh first page. */
    public Family page = new Family();
    public final List<User> members = new ArrayList<>();

    public MemberPresenter(FamilyMemberView view) {
        this.view = view;
        familyApi = ApiProvider.getFamilyApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public Family getFamily() {
        return family;
    }

    public Family getPageInfo() {
        return page;
    }

    public List<User> getMembers() {
        return members;
    }

    public User getUser(int position) {
        return position >= 0 && position < members.size() ? members.get(position) : null;
    }

    /**
     * A null family keeps the current one, but the role is applied to whichever family is kept.
     */
    public void updateFamily(int role, Family family) {
        if (family != null) {
            this.family = family;
        }
        this.family.setRole(role);
    }

    public void loadData() {
        // Null members on the request page are the flag membersCallback reads to clear the list
        // before adding this answer.
        page.setMembers(null);
        familyApi.requestFamilyTransfer(String.valueOf(family.getId()), "", page, membersCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but the view is still told, so it can end its
        // loading state.
        if (page.isLastPaged()) {
            view.onDataChanged(-1, members.isEmpty());
            return;
        }
        familyApi.requestFamilyTransfer(String.valueOf(family.getId()), "", page, membersCallback);
    }

    public final RequestDataCallback<Family> membersCallback = new RequestDataCallback<Family>() {
        @Override
        public void dataCallback(Family answer) {
            view.hideProgress();
            if (!checkCallbackData(answer, true)) {
                return;
            }
            if (answer.getError() != 0) {
                view.showToast(answer.getError_reason());
                return;
            }
            // This is checked before page is replaced by the answer, because the flag is lost
            // after that.
            if (page.getMembers() == null) {
                members.clear();
            }
            page = answer;
            if (answer.getMembers() != null) {
                members.addAll(answer.getMembers());
            }
            // the answer tells the signed-in user's own role, which may have changed meanwhile
            family.setRole(answer.getRole());
            // -1 asks the view to redraw the whole list.
            view.onDataChanged(-1, members.isEmpty());
        }
    };

    public void forbid(int position) {
        manage(position, "forbid");
    }

    public void cancelForbid(int position) {
        manage(position, "unforbid");
    }

    public void kickOut(int position) {
        manage(position, "kick");
    }

    public void transferPatriarch(int position) {
        manage(position, "transfer");
    }

    /** manager 1 makes the member an elder, 0 a plain member again. */
    public void setManager(final int position, final int manager) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        // manager goes to the server unchanged, and the local role changes only after success. For
        // example, manager 1 sets the role to elder.
        familyApi.requestFamilyPosition(user.getId(), manager, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol answer) {
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                // The server's message is shown whether or not the change succeeded.
                view.showToast(answer.getError_reason());
                if (answer.isSuccess()) {
                    user.setRole(manager == 1 ? "elder" : "member");
                    // The row is found again by identity because the list may have changed while
                    // the request ran. A member removed meanwhile gives -1, which redraws the
                    // whole list.
                    view.onDataChanged(members.indexOf(user), members.isEmpty());
                }
            }
        });
    }

    /**
     * Shared by forbid, unforbid, kick and transfer. The action string is sent to the server and
     * also picks the local change after success.
     */
    private void manage(int position, final String action) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        familyApi.manageFamilyMember(String.valueOf(family.getId()), user.getId(), action, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol answer) {
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                view.showToast(answer.getError_reason());
                if (!answer.isSuccess()) {
                    return;
                }
                if ("kick".equals(action)) {
                    // The kicked member leaves the local list, so positions shift and the whole
                    // list is redrawn.
                    members.remove(user);
                    view.onDataChanged(-1, members.isEmpty());
                } else if ("transfer".equals(action)) {
                    // The receiving member is marked patriarch, and the view learns that the
                    // signed-in user is now a plain member.
                    user.setRole("patriarch");
                    view.onQuitFamily();
                } else {
                    // Any other action reaches this branch, and the muted flag becomes true only
                    // for forbid.
                    user.setForbidden("forbid".equals(action));
                    view.onDataChanged(members.indexOf(user), members.isEmpty());
                }
            }
        });
    }
}
