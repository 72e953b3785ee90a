/*
 * Shows a bottom-sheet card for one user, first filled from the User it is given, then refreshed
 * from the live-room server by loadUserInfo. bind is the single place that stores the user and
 * paints the nickname and avatar, for both the constructor and the server's answer. The views are
 * looked up before the constructor calls bind, since bind writes to them. The PK mark depends on
 * two flags, each with its own setter.
 */
package usercard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import app.api.ApiProvider;
import app.base.ImageLoader;
import c.y.l.m.live.R;
import dialog.BaseContainerView;

/**
 * A user's card in a live room: avatar and name as the server has them, a mark when the user is
 * the opposing PK host, and a gift button unless gifts are hidden.
 */
public class UserCardDialog extends BaseContainerView {
    public User user;
    public boolean pkMode;
    public boolean myRank;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView pkView;
    public TextView giftView;
    public ImageLoader imageLoader = new ImageLoader(-1);

    public UserCardDialog(Activity activity, User user) {
        super(activity, R.style.bottom_dialog);
        setContentView(R.layout.dialog_user_card_cyl);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        pkView = findViewById(R.id.tv_pk_mark);
        giftView = findViewById(R.id.tv_send_gift);
        bind(user);
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
        // The mark shows only in PK mode for a card not opened from my side's ranking. Example:
        // pkMode true and myRank false shows it, while either flag the other way hides it.
        pkView.setVisibility(pkMode && !myRank ? View.VISIBLE : View.GONE);
    }

    /** Whether the card was opened from my side's ranking. */
    public void setMyRank(boolean myRank) {
        this.myRank = myRank;
        // This only hides the mark; clearing myRank doesn't bring it back, so call setPkMode
        // afterwards to recompute it.
        if (myRank) {
            pkView.setVisibility(View.GONE);
        }
    }

    public void loadUserInfo(int userId, String liveId, boolean hideGift, boolean fromSeat) {
        // Gift visibility is set at once, whatever the server later answers.
        giftView.setVisibility(hideGift ? View.GONE : View.VISIBLE);
        ApiProvider.getLiveRoomApi().requestLiveUserInfo(liveId, userId, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                // A null or unsuccessful answer keeps the data the card already shows.
                if (result != null && result.isSuccess()) {
                    bind(result);
                }
            }
        });
    }

    public final void bind(User user) {
        // A null user leaves the stored user and the views as they are.
        if (user == null) {
            return;
        }
        this.user = user;
        nicknameView.setText(user.getNickname());
        imageLoader.showImageWithPlaceholder(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
    }
}
