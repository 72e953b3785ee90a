package wholookmemvp;

import com.app.model.protocol.UserListP;

import app.view.BaseView;

/** The "who looked at me" list. */
public interface WhoLookMeView extends BaseView {
    void onDataLoaded(UserListP userList);

    void updateView(boolean isEmpty, int position);

    /** Greet the visitor at position with the current user's monologue. */
    void showGreetDialog(int position, String monologue);

    void onItemClick(int position);
}
