package wholookmemvp;

import com.app.model.protocol.UserListP;

import app.view.BaseView;

/** The users who viewed the current user's profile, newest first. */
public class WhoLookMePresenter extends UserPagePresenter {
    public final WhoLookMeView view;

    public WhoLookMePresenter(WhoLookMeView view) {
        super("/api/users/visitors");
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    @Override
    protected void onPage(UserListP answer) {
        view.requestDataFinish();
        view.onDataLoaded(answer);
    }

    /** Greeting a visitor starts from the current user's monologue. */
    public void greet(int position) {
        String monologue = getCurrentUser() == null ? null : getCurrentUser().getMonologue();
        view.showGreetDialog(position, monologue == null ? "" : monologue);
    }
}
