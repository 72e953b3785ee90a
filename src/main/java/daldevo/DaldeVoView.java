/*
 * Shows a full-screen timed overlay over the activity's content view, drawing falling gifts on a
 * TextureView through DaldeVoRenderer and counting down the remaining seconds. start2 records the
 * duration and listener, then attachOverlay inflates the layout, wires the touch and close
 * handlers and starts both the renderer and the countdown. Taps are hit-tested against the
 * renderer, and a hit removes that gift, notifies the listener and plays a sound with a short
 * vibration. The close button or the renderer's finish callback leads to finish, which releases
 * the sound and vibration resources and posts teardown to the UI thread.
 */
package daldevo;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ansen.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.snn.daldevo.R;

import java.io.IOException;

public class DaldeVoView {
    public Activity activity;
    public SoundPool soundPool;
    public Vibrator vibrator;

    public TextureView textureView;
    public ViewGroup rootLayout;
    public ViewGroup overlayView;
    /**
     * 关闭
     */
    public ImageView closeButton;
    /**
     * 倒计时
     */
    public AnsenTextView countdownText;
    public CountDownTimer countDownTimer;
    public DaldeVoRenderer renderer;
    /**
     * Set by start2 and cleared only in teardown's overlay branch; while it is true, start2
     * refuses a second start.
     */
    public boolean started;
    /**
     * Countdown length in seconds; start2 replaces this default before attachOverlay uses it.
     */
    public int durationSeconds = 30;
    public RainListener listener;

    public DaldeVoView(Activity activity) {
        this.activity = activity;
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Only the close button's id triggers dismiss, which finishes with exit false, so the host
     * activity is finished instead of onExit being called.
     */
    public ClickHelper.OnNormalClickListener closeClickListener = new ClickHelper.OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close_top) {
                dismiss();
            }
        }
    };

    public DaldeVoRenderer.RenderCallback renderCallback = new DaldeVoRenderer.RenderCallback() {
        @Override
        public void onRenderReady() {
            // Skips the reveal once teardown has cleared the view, finish has cleared activity, or
            // the activity is closing.
            if (textureView == null) {
                return;
            }
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // Visibility and the listener are touched only on the UI thread.
            activity.runOnUiThread(() -> {
                textureView.setVisibility(View.VISIBLE);
                listener.onReady();
            });
        }

        @Override
        public void onRenderFinish(boolean exit) {
            // The renderer supplies the exit flag; true with a listener leads to onExit, otherwise
            // the host activity finishes.
            finish(exit);
        }
    };


    /**
     * Only ACTION_DOWN is hit-tested, using raw screen coordinates, and a negative index means no
     * gift was hit. Returning true consumes every event on the TextureView.
     */
    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int index = renderer.hitTest((int) event.getRawX(), (int) event.getRawY());
            if (index >= 0) {
                onGiftTapped(index);
            }
        }
        return true;
    }

    public final void attachOverlay() {
        rootLayout = activity.findViewById(android.R.id.content);
        // The inflated overlay is kept across calls, so a repeat call re-wires the existing layout
        // rather than adding a second copy; the renderer and timer are still created anew.
        if (this.overlayView == null) {
            this.overlayView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_daldevo_view, null);
            rootLayout.addView(overlayView);
        }
        this.closeButton = overlayView.findViewById(R.id.iv_close_top);
        this.countdownText = overlayView.findViewById(R.id.tv_time_down);
        this.textureView = overlayView.findViewById(R.id.texture_daldevo);
        this.closeButton.setOnClickListener(closeClickListener);
        this.textureView.setOnTouchListener((v, event) -> onTouch(v, event));
        this.textureView.setOpaque(false);
        this.renderer = new DaldeVoRenderer(activity.getResources());
        this.renderer.setCallback(renderCallback);
        // As the texture's listener, the renderer receives the surface lifecycle events;
        // onRenderReady later makes the texture visible.
        this.textureView.setSurfaceTextureListener(renderer);
        this.renderer.start();
        // Shows the full duration at once, before the first timer tick.
        updateCountdownText(durationSeconds);
        startCountdown();
    }

    public final void startCountdown() {
        // One extra second is added to the span: for 30 the timer runs 31000 ms, ticking every
        // 1000 ms, and each tick shows the whole seconds left by integer division.
        this.countDownTimer = new CountDownTimer((durationSeconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Timer end only stops the renderer; nothing here removes the overlay directly.
                if (renderer != null) {
                    renderer.stop();
                }
            }
        };
        this.countDownTimer.start();
    }


    public final void finish(final boolean exit) {
        if (this.activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Nulling activity before posting teardown makes any later finish call return early,
        // so teardown is posted at most once; teardown gets the activity it finishes.
        final Activity host = this.activity;
        this.activity = null;
        // The vibrator is dropped here and fetched again in teardown only on the onExit path.
        if (vibrator != null) {
            vibrator.cancel();
            this.vibrator = null;
        }
        if (soundPool != null) {
            soundPool.release();
        }
        host.runOnUiThread(() -> teardown(exit, host));
    }


    private void teardown(final boolean exit, final Activity host) {
        // Cancelling the timer first keeps later ticks from writing to the removed countdown text.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // Removing the overlay and clearing started lets start2 run again and inflate a fresh
        // layout.
        if (this.textureView != null) {
            this.textureView.setVisibility(View.GONE);
            this.textureView.setSurfaceTextureListener(null);
            this.rootLayout.removeView(overlayView);
            this.overlayView = null;
            this.textureView = null;
            this.renderer = null;
            this.started = false;
        }
        // On the exit path the activity and vibrator are restored, so this object stays usable
        // after onExit; otherwise the host activity is finished.
        if (this.listener != null && exit) {
            this.activity = host;
            this.vibrator = (Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE);
            this.listener.onExit();
        } else {
            host.finish();
        }
    }

    public final void onGiftTapped(int idx) {
        // Taps after teardown are ignored because renderer is null by then.
        if (renderer == null) {
            return;
        }
        this.listener.onClick();
        renderer.removeGift(idx);
        //播放音频效果和震动
        try {
            // Sound and vibration failures are swallowed, so a hit still counts without feedback.
            initSound();
            this.vibrator.vibrate(100);
        } catch (Exception e) {
            // Ignore
        }
    }

    public void updateCountdownText(long secondsRemaining) {
        // The prefix before the number is five characters, so the digits start at index 5; for 30
        // both spans cover indexes 5 to 7, making the number white at 19 density-independent
        // pixels.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("倒计时: %ds", secondsRemaining));
        // 将数字部分设置为白色
        ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 5, 5 + String.valueOf(secondsRemaining).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(19, true), 5, 5 + String.valueOf(secondsRemaining).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownText.setText(ssb);
    }

    /**
     * Returns false without changes if a run is already active; otherwise onStart fires before the
     * overlay is built.
     */
    public boolean start2(final int durationSeconds, final RainListener listener) {
        if (this.started) {
            return false;
        }
        this.started = true;
        this.durationSeconds = durationSeconds;
        this.listener = listener;
        listener.onStart();
        attachOverlay();
        return true;
    }

    public void dismiss() {
        finish(false);
    }

    public void initSound() throws IOException {
        // Each call releases the previous pool and builds a new one with up to 20 streams, so
        // every hit reloads the sound from assets.
        if (soundPool != null) {
            soundPool.release();
        }
        // SoundPool.Builder exists from API 21; older devices use the legacy constructor with the
        // same limits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(20);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();

        } else {
            soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        }

        AssetFileDescriptor openFd = RuntimeData.getInstance().getContext().getAssets().openFd("redpacket_rain_sonud.mp3");
        final int soundId = soundPool.load(openFd, 1);
        openFd.close();
        // Playback waits for the asynchronous load and uses the sample id that load returned.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {   //status为0表示加载成功
                    try {
                        soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);

                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
        });
    }

    /**
     * Called in the order of a run: onStart from start2, onReady when the rendering is shown,
     * onClick for each gift hit, and onExit on an exit-flagged finish.
     */
    public interface RainListener {
        /**
         * 开启
         */
        public void onStart();

        /**
         * 礼物雨画面已显示
         */
        public void onReady();

        /**
         * 点击
         */
        public void onClick();

        /**
         * 关闭
         */
        public void onExit();
    }
}
