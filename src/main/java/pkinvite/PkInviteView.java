package pkinvite;

import com.app.model.protocol.bean.LiveFight;

import app.view.BaseView;

/** The list of hosts a host may invite to a PK. */
public interface PkInviteView extends BaseView {
    /** The invite went out; the fight as the server made it. */
    void onInvited(LiveFight fight);

    void onDataLoaded(boolean empty);

    /** The server refused the invite and says why. */
    void showNotice(String text);

    void onUpdate();
}
