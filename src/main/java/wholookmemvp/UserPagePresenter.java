package wholookmemvp;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;

/**
 * A paged list of users loaded from one server path: the first page replaces the list, each
 * next page is added to it; the last answer (its paging and flags) is kept.
 */
public abstract class UserPagePresenter extends BaseAppPresenter {
    public String path;
    public final List<User> users = new ArrayList<>();
    public UserListP userListP = new UserListP();

    protected UserPagePresenter(String path) {
        this.path = path;
    }

    /** The answer arrived (null when the request failed). */
    protected abstract void onPage(UserListP answer);

    public void getFirstPage() {
        load(null);
    }

    public void getNextPage() {
        load(userListP);
    }

    private void load(final UserListP after) {
        ApiProvider.getUserListApi().loadUserListByKey(path, after, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP answer) {
                if (checkCallbackData(answer, true) && answer.isErrorNone()) {
                    if (after == null) {
                        users.clear();
                    }
                    if (answer.getUsers() != null) {
                        users.addAll(answer.getUsers());
                    }
                    userListP = answer;
                }
                onPage(answer);
            }
        });
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return users.get(position);
    }

    public UserListP getUserListP() {
        return userListP;
    }
}
