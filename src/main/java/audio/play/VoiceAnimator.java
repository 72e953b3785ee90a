/*
 * Cycles a speaker icon through three frames on an ImageView while audio plays. start schedules a
 * Timer task every 500 ms that posts message 1 to a Handler and advances frameIndex through 0, 1,
 * 2. The Handler, bound to the looper of the thread that builds the animator, draws the frame
 * picked by isLeft and useWhite. stop posts message 100, which draws the third frame as the idle
 * icon, and cancels the timer.
 */
package audio.play;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.app.base.R;
import com.app.util.MLog;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceAnimator {
    public int[] leftIcons;
    public int[] leftWhiteIcons;
    public int[] rightIcons;
    public ImageView targetView;
    public boolean isLeft;
    public boolean useWhite;
    public Timer timer = null;
    public TimerTask timerTask = null;
    public int frameIndex = 0;

    public VoiceAnimator(final AudioPlayer.PlaybackListener listener) {
        leftIcons = new int[3];
        leftIcons[0] = R.mipmap.icon_sound_left_1;
        leftIcons[1] = R.mipmap.icon_sound_left_2;
        leftIcons[2] = R.mipmap.icon_sound_left_3;

        leftWhiteIcons = new int[3];
        leftWhiteIcons[0] = R.mipmap.icon_sound_left_1_white;
        leftWhiteIcons[1] = R.mipmap.icon_sound_left_2_white;
        leftWhiteIcons[2] = R.mipmap.icon_sound_left_3_white;

        rightIcons = new int[3];
        rightIcons[0] = R.mipmap.icon_sound_right_1;
        rightIcons[1] = R.mipmap.icon_sound_right_2;
        rightIcons[2] = R.mipmap.icon_sound_right_3;

    }

    public void start(ImageView target, boolean isLeft, boolean useWhite) {
        // Cancels any earlier timer before the new target and flags are stored.
        stop();
        this.targetView = target;
        this.isLeft = isLeft;
        this.useWhite = useWhite;
        timerTask = new TimerTask() {
            public void run() {
                MLog.i("ansen", "startAudioAnim index:" + frameIndex);
                handler.sendEmptyMessage(1);
                // Runs on the timer thread; with three icons the index goes 0, 1, 2, 0 and so on;
                // the handler reads the field when it handles the message.
                frameIndex = ((frameIndex) + 1) % leftIcons.length;
            }
        };

        timer = new Timer();
        // First tick at once, then every 500 ms until cancelled.
        timer.schedule(timerTask, 0L, 500L);
    }

    /**
     * Created with no looper argument, so it uses the looper of the constructing thread, the main
     * thread when AudioPlayer builds it.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (targetView == null) {
                return;
            }
            switch (msg.what) {
                // show the current animation frame
                case 1:
                    Log.i("ansen","开始播放 index:"+frameIndex+" mIvAudio:"+targetView);
                    // With a drawable the frame becomes the image source, otherwise the
                    // background; isLeft false selects the left set and true the right set, and
                    // the background path ignores useWhite.
                    if (targetView.getDrawable() != null) {
                        targetView.setImageResource(!isLeft ? (useWhite ? leftWhiteIcons[frameIndex] : leftIcons[frameIndex]) : rightIcons[frameIndex]);
                    } else {
                        targetView.setBackgroundResource(!isLeft ? leftIcons[frameIndex] : rightIcons[frameIndex]);
                    }
                    break;
                // animation stopped: show the idle frame
                case 100:
                    // The idle icon is the third frame of the same set the animation used.
                    if (targetView.getDrawable() != null) {
                        targetView.setImageResource(!isLeft ? (useWhite ? R.mipmap.icon_sound_left_3_white : R.mipmap.icon_sound_left_3) : R.mipmap.icon_sound_right_3);
                    } else {
                        targetView.setBackgroundResource(!isLeft ? R.mipmap.icon_sound_left_3 : R.mipmap.icon_sound_right_3);
                    }
                    removeCallbacks(null);
                    break;
            }
        }
    };

    public void stop() {
        // Posts the idle frame even if start never ran; the nulled fields let repeated calls skip
        // cancellation.
        if (handler != null)
            handler.sendEmptyMessage(100);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
