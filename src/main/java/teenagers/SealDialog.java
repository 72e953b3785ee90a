package teenagers;

import com.app.model.protocol.bean.User;

import app.base.BaseAppPresenter;
import mvp.BaseView;

/**
 * The youth-mode status widget's presenter: the signed-in user (whose id keys the stored
 * password) and, through getRouter, the youth-mode dialogs.
 */
public class SealDialog extends BaseAppPresenter {
    public TeenagersStatusView view;

    public SealDialog(TeenagersStatusView view) {
        this.view = view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    @Override
    public BaseView getIView() {
        return view;
    }
}
