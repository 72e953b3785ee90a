/*
 * Runs the speed-dating waiting screen. It reads the requested mode ("audio" or "video") from the
 * widget parameter, plays two SVGA animations picked by that mode and the user's sex, and asks
 * SpeedDatingPresenter for data. The presenter calls back through showSpeedDating and close.
 * Closing from the top-left view or with Back posts the integer event 6 and records "close", while
 * the background button posts CustomBus 8 carrying the mode. getPresenter creates the presenter
 * lazily, and it must have run before onAfterCreate uses the presenter.
 */
package c.y.l.m.speeddating;

import session.AppSession;

import widget.OnNormalClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.SpeedDating;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.bravatro.kiwi.view.VerticalScrollTextView;

import app.base.BasePresenter;
import app.base.ImageLoader;

import dating.SpeedDatingPresenter;
import dating.SpeedDatingView;

import org.greenrobot.eventbus.EventBus;

public class SpeedDatingCylWidget extends BaseWidget implements SpeedDatingView {
    public SpeedDatingPresenter presenter;
    public SVGAImageView speedDatingSvga;

    public SVGAImageView speedDatingTextSvga;
    public VerticalScrollTextView scrollText;
    public String speedType;
    public ImageLoader state;

    /**
     * Both clickable views share this listener. Every path except the early return for a waiting
     * controller ends in finish(), so the widget closes after either a close or a background
     * request.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                EventBus.getDefault().post(6);
                presenter.recordAction("close");
            } else if (v.getId() == R.id.tv_backend) {// 加入后台
                // If the controller already reports waiting, the click is ignored: nothing is
                // recorded or posted and the widget stays open.
                if (AppSession.getController().isWaiting()) {
                    return;
                }
                presenter.recordAction("wait");
                CustomBus bus = new CustomBus(8, getSpeedType(SpeedDatingCylWidget.this));
                EventBus.getDefault().post(bus);
            }
            finish();
        }
    };

    public static String getSpeedType(SpeedDatingCylWidget speedDatingCylWidget) {
        return speedDatingCylWidget.speedType;
    }

    public SpeedDatingCylWidget(Context context) {
        super(context);
    }

    public SpeedDatingCylWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingCylWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating_cyl);
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        speedDatingTextSvga = (SVGAImageView) findViewById(R.id.svga_speed_dating_text);
        speedDatingSvga = (SVGAImageView) findViewById(R.id.svga_speed_dating);
        scrollText = (VerticalScrollTextView) findViewById(R.id.tv_someone_calling);
        StatusBarHelper.fullScreen(mActivity);
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        speedType = getParamStr();
        // This is read before the mode check. A stored object is shown directly, which skips
        // requestDating below.
        SpeedDating speedDating = (SpeedDating) presenter.getAppController().getStoredValue("speed_dating_obj", true);
        // A null or empty mode leaves nothing to show, so the widget finishes before any animation
        // or request starts.
        if (TextUtils.isEmpty(speedType)) {
            finish();
            return;
        }
        String coutAnim = getSpeedTypeSvga();
        MLog.i("morgan", "onAfterCreate svgaUrl:" + coutAnim);
        speedDatingSvga.play(coutAnim);
        // Any mode other than "video" gets the audio text animation.
        speedDatingTextSvga.play(TextUtils.equals(speedType, "video") ?
                "speed_dating_video_text.svga" : "speed_dating_audio_text.svga");
        presenter.requestData(speedType);
        if (speedDating != null) {
            presenter.showDating(speedDating);
        } else {
            presenter.requestDating();
        }
    }

    /**
     * Picks the asset from the mode and sex. For example, mode "audio" with sex 1 gives
     * "speed_dating_audio_women.svga". Any mode other than "audio" or "video" gives null.
     */
    private String getSpeedTypeSvga() {
        if (TextUtils.equals(speedType, "audio")) {
            return isFemale() ? "speed_dating_audio_man.svga" : "speed_dating_audio_women.svga";
        } else if (TextUtils.equals(speedType, "video")) {
            return isFemale() ? "speed_dating_video_man.svga" : "speed_dating_video_women.svga";
        }
        return null;
    }

    /**
     * Any sex value other than 1, including 0, counts as female here.
     */
    public final boolean isFemale() {
        return presenter.getCurrentUser().getSex() != 1;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.tv_backend, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // The first call builds both the presenter and an ImageLoader with -1. Later calls return
        // the same presenter.
        if (presenter == null) {
            presenter = new SpeedDatingPresenter(this);
        }
        if (state == null) {
            state = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void close() {
        EventBus.getDefault().post(6);
        finish();
    }

    @Override
    public void showSpeedDating(SpeedDating speedDating) {
        // The background-wait button shows only when backend_wait equals 1, and it is labelled
        // with the returned tip.
        if (speedDating.getBackend_wait() == 1) {
            setVisibility(R.id.tv_backend, true);
            setText(R.id.tv_backend, speedDating.getBackend_wait_tip());
        } else {
            setVisibility(R.id.tv_backend, false);
        }
        // With no users the scrolling text is not started, even if contents are present.
        if (speedDating.getUsers() == null || speedDating.getUsers().size() == 0) {
            return;
        }
        scrollText.setTextList(speedDating.getContents());
        scrollText.startScroll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(6);
            presenter.recordAction("close");
        }
        // The base class still handles the key after the event is posted and the action recorded.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks allow destruction before the views were bound. Setting the SVGA fields
        // to null makes a repeated call skip their cleanup.
        if (scrollText != null) {
            scrollText.stopScroll();
        }
        if (speedDatingSvga != null) {
            speedDatingSvga.stopAnimation(true);
            speedDatingSvga.clear();
            speedDatingSvga = null;
        }
        if (speedDatingTextSvga != null) {
            speedDatingTextSvga.stopAnimation(true);
            speedDatingTextSvga.clear();
            speedDatingTextSvga = null;
        }
    }
}
