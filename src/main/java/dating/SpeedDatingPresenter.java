package dating;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SpeedDating;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import session.AppSession;

/**
 * The speed dating wait: starts (or takes over) a matching session of one type ("audio" or
 * "video"), shows who is being called, and reports closing it or waiting in the background.
 */
public class SpeedDatingPresenter extends BaseAppPresenter {
    public final SpeedDatingView view;
    public String type;
    public SpeedDating speedDating;

    public SpeedDatingPresenter(SpeedDatingView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    /** The type of call being matched. */
    public void requestData(String type) {
        this.type = type;
        AppSession.getController().setWaiting(false);
    }

    public void showDating(SpeedDating speedDating) {
        this.speedDating = speedDating;
        view.showSpeedDating(speedDating);
    }

    /** Starts a matching session of the type; a refusal closes the screen. */
    public void requestDating() {
        ApiProvider.getDialogApi().loadSpeedDatingList(type, new RequestDataCallback<SpeedDating>() {
            @Override
            public void dataCallback(SpeedDating answer) {
                if (!checkCallbackData(answer, true) || !answer.isErrorNone()) {
                    view.close();
                    return;
                }
                showDating(answer);
            }
        });
    }

    /** Reports "close" (the session ends) or "wait" (it goes on in the background). */
    public void recordAction(String action) {
        AppSession.getController().setWaiting("wait".equals(action));
        if (speedDating == null) {
            return;
        }
        ApiProvider.getDialogApi().loadSpeedDating(speedDating.getId(), action, new RequestDataCallback<SpeedDating>());
    }
}
