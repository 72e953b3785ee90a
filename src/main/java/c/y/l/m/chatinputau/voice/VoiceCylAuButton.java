/*
 * Turns a press-and-hold on a button into a voice recording and reports it through a
 * RecordCallback. A long press takes transient audio focus and starts the shared VoiceRecorder.
 * The recorder's onRecordSaved callback then sets pressed and starts a background loop that posts
 * a message to the main-thread Handler every 100 ms to update the level dialog, start the
 * countdown after 50 s and finish at 60 s. Finger movement switches between the send state and the
 * cancel state. On release, onTouchEvent decides whether to cancel, report too short or deliver
 * the file. configure must run before any touch, since it creates the dialog, the AudioManager and
 * the recorder session and enables the button.
 */
package c.y.l.m.chatinputau.voice;

import app.voice.RecordCallback;
import app.voice.VoiceTipDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import c.y.l.m.chatinputau.R;

import executor.AppExecutors;

public class VoiceCylAuButton extends AppCompatButton implements VoiceRecorder.RecordListener {
    public AudioManager audioManager;
    public VoiceRecorder session;
    public String saveDir;
    public String audioPath;
    public VoiceTipDialog recorder;
    public RecordCallback voiceListener;
    /**
     * Set only by message 100004, after the recorder reports its file path; it keeps the polling
     * loop running and gates MOVE handling and the dialog updates in changeState.
     */
    public boolean pressed = false;
    public boolean enabled = false;
    /**
     * Starts equal to STATE_0, so the first changeState(STATE_0) does nothing until another state
     * has been set.
     */
    public int state = 100001;//开始状态
    public int style;//4.app助手 按钮
    public int type = 1;//1 按住说话 2按住录音
    /**
     * True from the moment audio focus is granted; a release while it is false just resets the
     * button without any recorder or listener calls.
     */
    public boolean recording = false;
    /**
     * Milliseconds counted by the polling loop in steps of 100, so it lags the real time by up to
     * one sleep.
     */
    public long recordDuration;
    /**
     * Applies only above and below the button; horizontally any x outside 0..width counts as
     * leaving.
     */
    private static final int TOUCHMOVE_DISTANCE = 50;
    public static final int STATE_0 = 100001;
    public static final int STATE_1 = 100002;
    public static final int STATE_2 = 100003;


    public VoiceCylAuButton(Context context) {
        this(context, null);
    }

    public VoiceCylAuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceCylAuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.shape_voice_button_bg_cyl_au);
        setText(R.string.press_record);
    }

    /**
     * 如果不是类型二的调用该方法 type默认为1 类型一
     *
     * @param style    4.app助手
     */
    public void setup(Activity activity, String saveDir, int style) {
        // Fixes the button type to 1, the press-to-talk texts.
        configure(activity, saveDir, 1, style);
    }

    /**
     * @param buttonType 1.按住说话 2 按住录音
     * @param style      4.app助手
     */
    public void configure(Activity activity, String saveDir, int buttonType, int style) {
        this.style = style;
        this.type = buttonType;
        setText(buttonType == 1 ? R.string.press_record : R.string.press_recording);
        this.saveDir = saveDir;
        recorder = new VoiceTipDialog(activity, buttonType);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The recorder comes from getInstance keyed by saveDir, and this button registers itself
        // for its callbacks (onRecordSaved, onRecordError).
        session = VoiceRecorder.getInstance(this.saveDir);
        session.setListener(this);
        // Recording starts from a long press, not from ACTION_DOWN, so a quick tap never reaches
        // the recorder and its release only resets the button.
        setOnLongClickListener(longClickListener);
        enabled = true;
        if (style == 4) { //app助手
            setBackgroundResource(R.drawable.shape_service_voice_button_bg_cyl_au);
        }
    }

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Log.i("VoiceLog", "长按录音 是否需要请求权限");
            // With a listener present, recording is skipped when it reports cancelable or not
            // ready; with no listener, recording always proceeds. Either way the long click is
            // consumed.
            if (voiceListener != null && voiceListener.isCancelable() || voiceListener != null && !voiceListener.isReady()) {
                return true;
            }
            beginRecording();
            return true;
        }
    };

    public final void beginRecording() {
        recordDuration = 0;
        // Asks for transient audio focus with no focus listener; a result other than granted or
        // failed falls through both branches and does nothing.
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) { //获取音频焦点成功
            recording = true;
            // Only when shouldRequestPermission is true (manufacturer exactly "smartisan" and the
            // stored flag not yet set); the user is told, and message 100009 runs a throwaway
            // record-and-cancel after 2 s.
            if (shouldRequestPermission()) { // 如果是锤子手机 并且未授权录音权限
                if (voiceListener != null) {
                    voiceListener.onStopPlay(getResources().getString(R.string.record_request_permission));
                }
                handler.sendEmptyMessageDelayed(100009, 2000);
            } else {
                Log.i("VoiceLog", "开始录音");
                if (voiceListener != null) {
                    voiceListener.onRecordSuccess();
                }
                if (session != null) {
                    // The recorder answers with onRecordSaved, which posts 100004 and so starts
                    // the dialog and the duration loop.
                    session.startRecording();
                }
            }
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) { //获取音频焦点失败
            Log.i("VoiceLog", "111 录音出错");
            if (voiceListener != null) {
                voiceListener.onPlay("AUDIO_FOCUS_REQUEST_FAILED");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (handler == null)
                return;
            switch (msg.what) {
                case 100004://开始录音
                    pressed = true;
                    // Drops a delayed dismiss still pending from an earlier too-short attempt, so
                    // it cannot close the dialog just opened.
                    handler.removeMessages(100006);
                    Log.i("VoiceLog", "hasRecordPermission:" + shouldRequestPermission());
                    if (!shouldRequestPermission()) { //如果有权限的话就展示弹框
                        if (recorder != null)
                            recorder.showDialog();
                    }
                    // After the first successful start the flag stays true, so
                    // shouldRequestPermission returns false from then on on every device.
                    saveBoolean(record_Request_Permission, true);
                    // A new thread is started per recording; it stops once resetRecording clears
                    // pressed.
                    new Thread(recordRunnable).start();  //启动分贝值获取线程
                    break;
                case 100005://更新分贝值
                    if (recorder == null || session == null) break;
                    recorder.setVoiceLevel(session.getVolumeLevel(7));
                    break;
                case 100006://分贝显示dismiss
                    if (recorder != null)
                        recorder.dismissDialog();
                    break;
                case 100007://60秒录音时间到了，回调出去
                    // Ignored unless in STATE_1; while the finger is outside (STATE_2), the loop
                    // keeps posting this every 100 ms until the release handles it.
                    if (state != STATE_1) return;
                    if (recorder != null)
                        recorder.dismissDialog();
                    if (session != null)
                        session.stopRecording();
                    if (voiceListener != null)
                        voiceListener.onRecordFinished(audioPath, recordDuration);
                    // Clears pressed, which ends the polling loop, and returns the button to
                    // STATE_0.
                    resetRecording();
                    break;
                case 100008://开始倒计时
                    if (recorder == null) break;
                    recorder.startCountdown();
                    break;
                case 100009://请求授权
                    if (recorder != null)
                        recorder.showTooShort();
                    if (session != null) {
                        // Starts and immediately cancels, so no file reaches onRecordFinished.
                        session.startRecording();
                        session.cancelRecording();
                    }
                    // The too-short tip stays visible for one second before 100006 dismisses it.
                    handler.sendEmptyMessageDelayed(100006, 1000);
                    resetRecording();
                    break;
            }
        }
    };
    public Runnable recordRunnable = new Runnable() { //保证在录音的期间回调获取voice分贝值
        @Override
        public void run() {
            while (pressed) {
                try {
                    Thread.sleep(100);
                    if (handler == null) return;
                    // Example: after 501 ticks recordDuration is 50100, so 100008 is posted each
                    // tick until 60000, where 100007 ends it.
                    recordDuration += 100;
                    if (recordDuration <= 50000) {
                        handler.sendEmptyMessage(100005);
                    } else if (recordDuration > 50000 && recordDuration < 60000) {
                        handler.sendEmptyMessage(100008);
                    } else if (recordDuration >= 60000) {
                        handler.sendEmptyMessage(100007);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public final boolean isOutOfBounds(int x, int y) {
        // Example with height 100: y = -40 is still inside, while y = -60 or y = 151 is outside.
        return (x < 0) || (x > getWidth()) || (y < -TOUCHMOVE_DISTANCE) || (y > getHeight() + TOUCHMOVE_DISTANCE);
    }

    public final void resetRecording() {
        recording = false;
        pressed = false;
        recordDuration = 0;
        // Restores the idle text and background and gives back the audio focus taken in
        // beginRecording.
        changeState(STATE_0);
        if (audioManager != null)
            audioManager.abandonAudioFocus(null);
    }

    public void release() {
        VoiceTipDialog recorderDialog = this.recorder;
        if (recorderDialog != null) {
            recorderDialog.detachActivity();
        }
        recorder = null;

        VoiceRecorder session = this.session;
        if (session != null) {
            session.setListener(null);
            this.session = null;
        }
        if (handler != null) {
            handler.removeMessages(100004);
            handler.removeMessages(100008);
            handler.removeMessages(100006);
            handler.removeMessages(100007);
            handler.removeMessages(100005);
            // The explicit removals are already covered by removeCallbacksAndMessages(null), which
            // also clears delayed runnables and 100009.
            handler.removeCallbacksAndMessages(null);
        }
        // Later long clicks or touches that reach these paths find the recorder, dialog and
        // listener null and skip them.
        recordRunnable = null;
        longClickListener = null;
        voiceListener = null;
    }

    /**
     * Registers this button again as the recorder's listener 500 ms later on the main thread,
     * undoing nothing if release has already set session to null.
     */
    public void postSessionCallback() {
        AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session != null)
                    session.setListener(VoiceCylAuButton.this);
            }
        }, 500);
    }

    public String getVoiceSaveDir() {
        return this.saveDir;
    }

    /**
     * onRecordError 录音出错
     */
    @Override
    public void onRecordError(String message) {
        Log.i("VoiceLog", "111 录音出错");
        if (voiceListener != null) {
            voiceListener.onPlay(message);
        }
    }

    /**
     * 显示当前的状态
     */
    public final void changeState(int state) {
        Log.i("VoiceLog", "changeState 当前类型 type:" + type + " state:" + state);
        // Calls for the current state are no-ops, so repeated MOVE events do not reset the text or
        // the dialog.
        if (this.state != state) {
            this.state = state;
            if (state == STATE_0) { //to up
                setText(type == 1 ? R.string.press_record : R.string.press_recording);
                if (style == 4) { //app助手
                    setBackgroundResource(R.drawable.shape_service_voice_button_bg_cyl_au);
                } else {
                    setBackgroundResource(R.drawable.shape_voice_button_bg_cyl_au);
                }
            } else if (state == STATE_1) { //to move
                setText(type == 1 ? R.string.release_end : R.string.release_finsh_recording);
                setBackgroundResource(R.drawable.shape_voice_button_select_cyl_au);
                // On ACTION_DOWN pressed is still false, so the dialog is only switched by moves
                // after the recorder has reported its path.
                if (pressed && recorder != null) {
                    recorder.showRecording(); //是否显示手指上移 取消发送
                }
            } else if (state == STATE_2) { //to cancel
                if (type == 1)
                    setText(R.string.release_cancel);
                else
                    setText(R.string.release_cancel_recording);
                setBackgroundResource(R.drawable.shape_voice_button_select_cyl_au);
                if (pressed && recorder != null) {
                    recorder.showCancelState(); //是否显示手指上移 取消发送
                }
            }
        }
    }

    /**
     * 当用户按下时，按钮的背景会发生变化，并显示当前录音的分贝音量图，当用户滑动到按钮外的时候，会取消录音，
     * 当用户不松手，录音时间达到60秒时，也会自动结束。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before configure, touches are swallowed and never reach the superclass, so the
        // long-click listener cannot fire.
        if (!enabled) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before 100004 are ignored, so the button stays in STATE_1 until recording
                // has really begun.
                if (pressed) {
                    if (isOutOfBounds(x, y)) {
                        changeState(STATE_2);
                    } else {
                        changeState(STATE_1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) {
                    resetRecording();
                    return super.onTouchEvent(event);
                }

                // Example: pressed true but released at recordDuration 400 takes this branch; at
                // 500 or more the current state decides between send and cancel.
                if (!pressed || recordDuration < 500) {// 录音时长太短,录音结束，分贝dismiss，录音dismiss，发送取消录音回调
                    Log.i("VoiceLog", "长按了  但是录音时间太短");
                    if (recorder != null) { //时间太短
                        recorder.showTooShort();
                    }
                    if (session != null) // 结束录音
                        session.cancelRecording();
                    handler.sendEmptyMessageDelayed(100006, 1000);
                    if (voiceListener != null) { //录音时间太短回调
                        voiceListener.onRecordCancel();
                    }
                } else {
                    // In the else branch only STATE_1 sends and STATE_2 cancels; in STATE_0 the
                    // recorder is neither stopped nor cancelled.
                    if (state == STATE_1) {
                        if (recorder != null)
                            recorder.dismissDialog();
                        if (session != null)
                            session.stopRecording();
                        if (voiceListener != null) {
                            voiceListener.onRecordFinished(audioPath, recordDuration);
                        }
                    } else if (state == STATE_2) {
                        if (recorder != null)
                            recorder.dismissDialog();
                        if (session != null)
                            session.cancelRecording();
                        if (voiceListener != null) {
                            voiceListener.onRecordCancel();
                        }
                    }
                }
                // Runs on every recorded release, whether it was sent, cancelled or too short.
                resetRecording();
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 录音完成回调，准备结束的时候回调，已获取录音位置，可以发送该录音
     */
    @Override
    public void onRecordSaved(String path) {
        Log.i("VoiceLog", "VoiceButton prepareFinish 录音完成:" + path);
        audioPath = path;
        // Hands off to the main-thread handler, since the dialog and the loop are started there.
        handler.sendEmptyMessage(100004);
    }

    //key
    public static final String record_Request_Permission = "record_Request_Permission";

    public void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getContext().getSharedPreferences("VoiceButton", 0);
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            editor.putBoolean(key, value);
            // commit writes synchronously, so the flag is stored before the next
            // shouldRequestPermission check.
            editor.commit();
        }
    }

    public boolean readBooleanPref(String key) {
        SharedPreferences pref = getContext().getSharedPreferences("VoiceButton", 0);
        if (pref != null)
            return pref.getBoolean(key, false);
        return false;
    }

    public final boolean shouldRequestPermission() {
        boolean request_Permission = readBooleanPref(record_Request_Permission);
        // The manufacturer match is exact and case-sensitive; the stored flag defaults to false
        // when missing.
        if (Build.MANUFACTURER.equals("smartisan") && request_Permission == false) {
            return true;
        } else {
            return false;
        }
    }

    public void setVoiceListener(RecordCallback listener) {
        this.voiceListener = listener;
    }
}
