/*
 * Shows an overlay telling a viewer they can no longer watch a room, with the host's avatar,
 * nickname, level badges, noble icon and a reason tip. Both constructors call init, which inflates
 * the layout into this view and caches its children, so bindRoom can fill them from a Room right
 * after construction. show and hide switch visibility and keep the showing flag in step, and
 * isShowing reports that flag. A tap on the back-home text goes to the ExitCallback given to
 * setCallBack, if one is set.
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

/**
 * 退出直播间提示View
 */
public class ExitRoomLiveView extends RelativeLayout {

    public ImageView avatarView;
    public ImageLoader imageLoader;
    public ImageView nobleView;
    public TextView nicknameText;
    public LevelView fortuneLevelView;
    public LevelView liveLevelView;
    public ImageView tipIcon;
    public TextView tipText;
    public TextView backHomeText;
    /**
     * Matches visibility only when show and hide are used; calling setVisibility directly leaves
     * this flag stale.
     */
    public boolean showing;
    public SVGAImageView nameplateView;
    /**
     * Null until setCallBack runs, and back-home taps before that do nothing.
     */
    public ExitCallback callback=null;


    public ExitRoomLiveView(Context context) {
        this(context, null);
    }

    public ExitRoomLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation happens here, so every cached child field is set before either constructor
        // returns.
        init(context);

    }

    /**
     * 显示
     */
    public void show() {
        setVisibility(VISIBLE);
        showing = true;
    }

    /**
     * View is showing
     */
    public boolean isShowing() {
        return showing;
    }

    public void init(Context context) {
        // attachToRoot is true, so the returned view is this layout, and lookups on it find the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_exit_room_cyl, this, true);
        imageLoader = new ImageLoader(-1);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nobleView = (ImageView) view.findViewById(R.id.iv_noble);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        fortuneLevelView = (LevelView) view.findViewById(R.id.fortune_level);
        liveLevelView = (LevelView) view.findViewById(R.id.live_level);
        tipIcon = (ImageView) view.findViewById(R.id.iv_tip);
        tipText = (TextView) view.findViewById(R.id.textView);
        backHomeText = (TextView) view.findViewById(R.id.tv_backhome);
        backHomeText.setOnClickListener(clickListener);
        // The root shares the listener, but the listener acts only on the back-home id, so a root
        // tap fires no callback.
        view.findViewById(R.id.rl_root).setOnClickListener(clickListener);

    }

    public void setCallBack(ExitCallback callback) {
        this.callback = callback;
    }

    public void bindRoom(Room room) {
        nicknameText.setText(room.getNickname());
        fortuneLevelView.setLevel(room.getFortune_level_info());
        liveLevelView.setLevel(room.getLive_level_info());
        // A null or empty noble url hides the badge, so an icon from an earlier bind does not stay
        // visible.
        if (!TextUtils.isEmpty(room.getNoble_icon_url())) {
            nobleView.setVisibility(VISIBLE);
            imageLoader.showImageDefault(room.getNoble_icon_url(), nobleView);
        } else {
            nobleView.setVisibility(GONE);
        }
        imageLoader.showImageWithPlaceholder(room.getAvatar_url(),avatarView,R.mipmap.icon_home_default);
        // init does not assign nameplateView, so while it stays null this call returns at once.
        loadNameplate(nameplateView, room.getNameplate_url());
        // Status 1 sets the block tip and status 2 the kick-out tip. Any other value leaves the
        // tip icon and text as the layout or an earlier bind left them.
        if (room.getWatch_status()==1) {//被拉黑了
            tipIcon.setImageResource(R.mipmap.icon_see_live_black_tip);
            tipText.setText("您已被对方拉黑");
        }else if (room.getWatch_status()==2){//踢出直播间
            tipText.setText("您已被踢出直播间");
            tipIcon.setImageResource(R.mipmap.icon_see_live_kick_out_tip);
        }
    }


    /**
     * The only hook this view calls, on back-home taps.
     */
    public interface ExitCallback {
        void finish();
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Dispatches by id because one listener serves both the back-home text and the root.
            int id = v.getId();
            if (id == R.id.tv_backhome) {
                if (callback!=null){
                    callback.finish();
                }
            }
        }
    };

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(GONE);
        showing = false;
    }

    /**
     * A null view makes this a no-op and an empty url hides the view. Any url containing ".svga"
     * anywhere goes to the SVGA path, so "a/b.svga?x=1" counts too. Every other url loads as a
     * plain image. stopAnimation(true) runs on every call, before the url is checked.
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
