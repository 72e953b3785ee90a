/*
 * Receives what VideoGoddessPresenter loads: the user's statuses, an application error, and an
 * avatar change to redraw.
 */
package goddess;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

/** The video goddess application page. */
public interface VideoGoddessView extends BaseView {
    void bindUser(User user);

    void onRequestError(BaseProtocol errorResponse);

    void refreshAvatarStatus();
}
