/*
 * Shows the end-of-broadcast panel for a room, with the host's avatar, nickname, follow toggle,
 * level badges, noble icon and nameplate. init inflates the layout into this view and caches its
 * children. bindRoom stores the Room and fills those children, and later clicks read the stored
 * room. The follow button picks follow or unfollow from the room's following flag, and
 * setFollowing updates that flag and the button's selected state together. Back-home and avatar
 * taps reach the CloseCallback as finish and openProfile, and show and hide keep the showing flag
 * matched to visibility.
 */
package c.y.l.m.live.views;

import widget.OnNormalClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.y.l.m.live.R;

import com.app.model.protocol.bean.Room;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import app.base.ImageLoader;

/***
 * 主播直播结束View
 */
public class LiveCloseViewCyl extends RelativeLayout {

    public ImageLoader imageLoader = null;
    public ImageView avatarView;
    public TextView nicknameText;
    public TextView followText;
    public TextView backHomeText;
    /**
     * Set only by bindRoom, then read by both click listeners and by setFollowing.
     */
    public Room room;
    public boolean showing;
    public CloseCallback callback = null;
    public LevelView liveLevelView;
    public LevelView fortuneLevelView;
    public ImageView nobleView;
    public SVGAImageView nameplateView;

    public LiveCloseViewCyl(Context context) {
        this(context, null);
    }

    public LiveCloseViewCyl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void bindRoom(Room room) {
        // A null room returns before anything changes, so the previous room and everything bound
        // from it stay as they were.
        if (room == null) {
            return;
        }
        this.room = room;
        imageLoader.showImageWithPlaceholder(room.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        nicknameText.setText(this.room.getNickname());
        // The selected state must agree with room.isFollowing, because the click handler decides
        // from the flag and not from the selection.
        followText.setSelected(this.room.isFollowing());
        // Each bind sets a new listener that replaces the old one. It reads the room field at tap
        // time, so it acts on the latest bound room.
        followText.setOnClickListener(new OnNormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (callback != null) {
                    // The callback only asks for the change, and the button keeps its state until
                    // setFollowing reports the outcome.
                    if (LiveCloseViewCyl.this.room.isFollowing()) {
                        callback.unfollow(LiveCloseViewCyl.this.room.getUser_id());
                    } else {
                        callback.follow(LiveCloseViewCyl.this.room.getUser_id());
                    }
                }
            }
        });
        liveLevelView.setLevel(room.getLive_level_info());
        fortuneLevelView.setLevel(room.getFortune_level_info());
        if (!TextUtils.isEmpty(this.room.getNoble_icon_url())) {
            nobleView.setVisibility(VISIBLE);
            imageLoader.showImageDefault(this.room.getNoble_icon_url(), nobleView);
        } else {
            nobleView.setVisibility(GONE);
        }
        loadNameplate(nameplateView, this.room.getNameplate_url());
    }


    /**
     * View is showing
     */
    public boolean isShowing() {
        return showing;
    }


    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_close_cyl, this, true);
        imageLoader = new ImageLoader(-1);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        followText = (TextView) view.findViewById(R.id.tv_follow);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        backHomeText = (TextView) view.findViewById(R.id.tv_backhome);
        liveLevelView = (LevelView) view.findViewById(R.id.live_level);
        fortuneLevelView = (LevelView) view.findViewById(R.id.fortune_level);
        nobleView = (ImageView) view.findViewById(R.id.iv_noble);
        // Looked up on this view rather than on the inflated view. Since the layout was inflated
        // into this, both find the same child.
        nameplateView = (SVGAImageView) findViewById(R.id.svga_nameplate_tag);
        avatarView.setOnClickListener(clickListener);
        backHomeText.setOnClickListener(clickListener);
        view.findViewById(R.id.rl_root).setOnClickListener(clickListener);
    }

    /**
     * 显示
     */
    public void show() {
        setVisibility(VISIBLE);
        showing = true;
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(GONE);
        showing = false;
    }

    /**
     * For example, with the room following, a tap calls unfollow, the host then calls
     * setFollowing(false), and the next tap calls follow. With no room bound, only the button
     * changes, and a later bindRoom resets it from that room's flag.
     */
    public void setFollowing(boolean following) {
        Room room = this.room;
        if (room != null) {
            room.setFollowing(following);
        }
        followText.setSelected(following);
    }

    public interface CloseCallback {
        void finish();

        void unfollow(int id);

        void follow(int id);

        /**
         * Receives the bound room's user id when the avatar is tapped.
         */
        void openProfile(int user_id);
    }

    public void setCallBack(CloseCallback callback) {
        this.callback = callback;
    }

    /**
     * Shared by the avatar, back-home and root views. A root tap matches no branch and fires
     * nothing.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_backhome) {
                if (callback != null) {
                    callback.finish();
                }
            } else if (id == R.id.iv_avatar) {
                if (callback != null) {
                    // Reads the room field at tap time, so the profile opened is that of the last
                    // bound room.
                    callback.openProfile(room.getUser_id());
                }
            }
        }
    };

    /**
     * Returns if the view is null and otherwise stops any running animation first. An empty url
     * then hides the view, a url containing ".svga" loads through the SVGA view, and any other url
     * loads as a plain image.
     */
    public final void loadNameplate(SVGAImageView view, String url) {
        if (view == null)
            return;
        view.stopAnimation(true);
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            if (url.contains(".svga")) {
                view.loadUrl(url);
            } else {
                imageLoader.showImageDefault(url, view);
            }
        }

    }
}
