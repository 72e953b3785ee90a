/*
 * A hold-to-talk image button: once touch input is enabled, pressing, sliding and lifting a finger
 * drive a three-state machine (ready, recording, cancel) that runs a VoiceRecorder, shows a
 * VoiceTipDialog and reports through a RecordCallback. startVoiceRecording takes transient audio
 * focus and starts the recorder, whose onRecordSaved callback posts a message that sets
 * isRecording and launches a background loop adding 100 ms to voiceTime per tick. That loop posts
 * messages to uiHandler, which updates the volume, starts a countdown or forces a stop at the
 * maximum length. The recorder, audio manager and tip dialog are public fields this class never
 * assigns, so the owner must set them and register this view as the recorder's listener before
 * use.
 */
package c.y.l.m.chatinputau.voice;

import android.annotation.SuppressLint;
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

import androidx.appcompat.widget.AppCompatImageView;

import app.voice.RecordCallback;
import app.voice.VoiceTipDialog;
import c.y.l.m.chatinputau.R;

/**
 * Implements RecordListener so VoiceRecorder can hand back the output path or a start error;
 * voiceTime is written by the level thread and read on the handler's thread.
 */
public class VoiceImageCylView extends AppCompatImageView implements VoiceRecorder.RecordListener {

    // 最长录音限制
    public int maxRecordTime = 60000;
    // 最短录音限制
    public int minRecordTime = 1000;

    // 当前状态：100001 就绪，100002 录音中，100003 取消
    public int currentState = 100001;

    // 是否获取了音频焦点
    public boolean hasAudioFocus = false;
    // 是否正在录音
    public boolean isRecording = false;

    /**
     * While false, onTouchEvent swallows every event without recording; nothing in this class sets
     * it to true.
     */
    public boolean touchEnabled = false;
    /**
     * When false, state changes and the too-short path report through listener callbacks instead
     * of tipDialog.
     */
    public boolean needShowTipDialog = true;

    // 音频路径
    public String recordedFilePath;

    // 自定义提示Dialog
    public VoiceTipDialog tipDialog;
    // 录音管理器
    public VoiceRecorder recorder;
    // 音频管理器
    public AudioManager audioManager;
    // 录音保存位置
    public String voiceSaveDir;
    // 录音监听
    public RecordCallback listener;
    // 录音总时间
    public long voiceTime;


    public VoiceImageCylView(Context context) {
        this(context, null);
    }

    public VoiceImageCylView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceImageCylView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 长按监听（创建后未设置到控件上）
        new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && listener.isCancelable()) {
                    Log.i("voicelog", "长按录音 需要请求权限");
                } else if (listener != null && listener.isReady()) {
                    startVoiceRecording();
                }
                return true;
            }
        };
    }

    /**
     * Reads from the private "VoiceButton" preferences file and returns false when the key was
     * never written; needsRecordPermission relies on that default.
     */
    public boolean getSavedBoolean(String attrKey) {
        SharedPreferences preferences = getContext()
                .getSharedPreferences("VoiceButton", Context.MODE_PRIVATE);
        boolean isUsed = false;
        if (preferences != null) {
            isUsed = preferences.getBoolean(attrKey, false);
        }
        return isUsed;
    }

    /**
     * 修改当前状态
     */
    public final void setCurrentState(int state) {
        // Acts only on a real change, so repeated ACTION_MOVE events inside the same zone don't
        // re-show the dialog or repeat callbacks.
        if (currentState != state) {
            currentState = state;
            if (currentState == 100001) {
                if (listener != null) {
                    listener.onRecordReset();
                }
            } else if (currentState == 100002) {
                if (needShowTipDialog) {
                    // On ACTION_DOWN isRecording is still false, so nothing is shown here; the
                    // first dialog comes from message 100004, and this branch re-shows the
                    // recording view after sliding back in.
                    if (isRecording) {
                        tipDialog.showRecording();
                    }
                } else {
                    // Without the dialog, entering the recording state (including on ACTION_DOWN)
                    // reports onRecordEnd, and entering the cancel state reports onRecordTooShort.
                    if (listener != null) {
                        listener.onRecordEnd();
                    }
                }
            } else if (currentState == 100003) {
                if (needShowTipDialog) {
                    if (isRecording) {
                        tipDialog.showCancelState();
                    }
                } else {
                    if (listener != null) {
                        listener.onRecordTooShort();
                    }
                }
            }
        }
    }

    /**
     * Writes synchronously with commit on the calling thread; message 100004 uses it to mark the
     * permission step as done.
     */
    public void saveBoolean(String attrKey, boolean isUsed) {
        SharedPreferences userSettings = getContext().getSharedPreferences("VoiceButton", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSettings.edit();
        if (editor != null) {
            editor.putBoolean(attrKey, isUsed);
            editor.commit();
        }
    }

    /**
     * 开始录音
     */
    public final void startVoiceRecording() {
        // voiceTime restarts at zero; audioManager must already be set because it is dereferenced
        // without a check.
        voiceTime = 0;
        // 请求获得焦点
        int audioFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = true;
            // On the matching device the first start records nothing real: it reports a permission
            // message, and 2 s later message 100009 does a throwaway start and cancel.
            if (needsRecordPermission()) {
                if (listener != null) {
                    listener.onStopPlay(getResources().getString(R.string.record_request_permission));
                }
                uiHandler.sendEmptyMessageDelayed(100009, 2000L);
            } else {
                Log.i("voicelog", "longClickAudio 开始录音");
                if (listener != null) {
                    listener.onRecordSuccess();
                }
                // On success the recorder calls onRecordSaved synchronously, which queues 100004;
                // isRecording only becomes true once that message runs.
                recorder.startRecording();
            }
        } else if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            Log.i("voicelog", "111 录音出错");
            if (listener != null) {
                listener.onPlay("AUDIO_FOCUS_REQUEST_FAILED");
            }
        }
    }

    public final boolean needsRecordPermission() {
        boolean hasRecordPermission = getSavedBoolean("record_Request_Permission");
        // True only when the manufacturer string matches exactly and the stored flag is still
        // false; message 100004 stores the flag, so afterwards this returns false.
        return Build.MANUFACTURER.equals("smartisan") && !hasRecordPermission;
    }


    /**
     * 结束录音重置状态
     */
    public final void resetState() {
        // Clearing isRecording also ends the level thread's loop at its next check.
        hasAudioFocus = false;
        isRecording = false;
        voiceTime = 0;
        // Moving to ready calls listener.onRecordReset unless the state was already ready.
        setCurrentState(100001);
        if (audioManager != null) {
            // 释放焦点
            audioManager.abandonAudioFocus(null);
        }
    }

    public String getVoiceSaveDir() {
        return voiceSaveDir;
    }

    @Override
    public void onRecordError(String exception) {
        // Start failures reach the caller through onPlay, the same callback the focus-failure path
        // uses.
        Log.i("voicelog", "111 录音出错");
        if (listener != null) {
            listener.onPlay(exception);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes events while touch is disabled.
        if (!touchEnabled) return true;

        Log.i("voicelog", "mCurrentState:" + currentState + " mVoiceTime:" + voiceTime);
        int paramX = (int) event.getX();
        int paramY = (int) event.getY();
        int touchAction = event.getAction();
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                setCurrentState(100002);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Focus was never granted, so there is nothing to stop; just return to ready.
                if (!hasAudioFocus) {
                    resetState();
                    break;
                }
                // A take counts only after 500 ms of ticks: a release at voiceTime 300 goes to the
                // too-short branch below, which cancels and deletes the file.
                if (isRecording && voiceTime >= 500) {
                    // 正常录制结束
                    if (currentState == 100002) {
                        // 成功录音对话框消失
                        tipDialog.dismissDialog();
                        recorder.stopRecording();
                        Log.i("voicelog", "voiceListener:" + listener + " mVoiceTime:" + voiceTime);
                        if (listener != null) {
                            // Between 500 ms and minRecordTime the file is stopped but reported
                            // through onRecordStart: with defaults, 700 ms takes this branch while
                            // 1500 ms calls onRecordFinished(path, 1500).
                            if (voiceTime < minRecordTime) {
                                listener.onRecordStart();
                            } else {
                                listener.onRecordFinished(recordedFilePath, voiceTime);
                            }
                        }
                    } else if (currentState == 100003) {
                        tipDialog.dismissDialog();
                        // Cancelling deletes the file at the recorder's output path.
                        recorder.cancelRecording();
                        if (listener != null) {
                            listener.onRecordCancel();
                        }
                    }
                } else {
                    Log.i("voicelog", "长按了  但是录音时间太短");
                    if (needShowTipDialog) {
                        tipDialog.showTooShort();
                    }
                    recorder.cancelRecording();
                    // The too-short tip stays up for 1 s before 100006 dismisses it.
                    uiHandler.sendEmptyMessageDelayed(100006, 1000L);
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                }
                // Every UP/CANCEL path ends here, releasing focus and stopping the level loop.
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding changes state only once recording has begun, and returning inside the
                // bounds restores the recording state.
                if (isRecording) {
                    if (isOutsideView(paramX, paramY)) {
                        setCurrentState(100003);
                    } else {
                        setCurrentState(100002);
                    }
                }
                break;
            default:
                break;
        }
        // Later MOVE and UP events reach this view only if the DOWN is accepted, which View's
        // default does when the view is clickable or long-clickable.
        return super.onTouchEvent(event);
    }

    /**
     * 滑出边界
     */
    public final boolean isOutsideView(int x, int y) {
        // Horizontal bounds are exact while vertical ones have 50 px of slack: with height 100, y
        // = -40 is inside and y = 160 is outside.
        return (x < 0 || x > getWidth() || y < -50 || y > (getHeight() + 50));
    }

    /**
     * 设置最长录音时间（毫秒）
     *
     * @param maxRecordTime 默认60000毫秒
     */
    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    /**
     * 设置最短录音时间（毫秒）
     *
     * @param minRecordTime 默认1000毫秒
     */
    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    /**
     * 是否需要弹出提示dialog
     * 默认是 true
     */
    public void setNeedShowTipDialog(boolean needShowTipDialog) {
        this.needShowTipDialog = needShowTipDialog;
    }

    /**
     * 操作音频开始 结束 的监听
     */
    public void setVoiceListener(RecordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onRecordSaved(String path) {
        Log.i("voicelog", "录音预览完成 保存路径:" + path);

        // Stored as soon as recording starts, because VoiceRecorder reports the path right after
        // start; this value is later passed to onRecordFinished.
        recordedFilePath = path;
        uiHandler.sendEmptyMessage(100004);
    }

    // 更新音量大小线程
    public Runnable voiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("voicelog", "mGetVoiceLevelRunnable isRecording:" + isRecording);
            // Runs on its own thread until isRecording is cleared; voiceTime grows by 100 per
            // sleep, so it only approximates elapsed time.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    voiceTime += 100;
                    // With defaults, ticks up to 1000 post volume updates, 1100 to 50000 post
                    // nothing, 50100 to 60000 post the countdown and 60100 posts the stop; if
                    // maxRecordTime is 50000 or less, the countdown never fires and the stop comes
                    // at exactly maxRecordTime.
                    if (voiceTime <= minRecordTime) {
                        uiHandler.sendEmptyMessage(100005);
                    } else if (voiceTime > minRecordTime && voiceTime > 50 * 1000 && voiceTime <= maxRecordTime) {
                        uiHandler.sendEmptyMessage(100008);
                    } else if (voiceTime >= maxRecordTime) {
                        uiHandler.sendEmptyMessage(100007);
                    }
                    Log.i("voicelog", "mGetVoiceLevelRunnable mVoiceTime:" + voiceTime + ";maxRecordTime=" + maxRecordTime + ";mCurrentState=" + currentState);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running while isRecording stays
                    // true.
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("voicelog", "Handler 准备录音 " + msg.what);
            switch (msg.what) {
                // 准备录音
                case 100004:
                    Log.i("voicelog", "Handler 准备录音");
                    // Set here rather than in startVoiceRecording, so the level thread and
                    // ACTION_MOVE handling begin only once the recorder is running.
                    isRecording = true;
                    boolean hasPermission = needsRecordPermission();
                    Log.i("voicelog", "hasRecordPermission:" + hasPermission);
                    // The dialog is shown only when needsRecordPermission returned false.
                    if (!hasPermission) {
                        Log.i("voicelog", "isRecording:" + isRecording);
                        if (needShowTipDialog) {
                            tipDialog.showDialog();
                        }
                    }
                    // Stored on every run, so needsRecordPermission returns false from now on.
                    saveBoolean("record_Request_Permission", true);
                    // Each 100004 starts a new loop thread, which ends when resetState clears
                    // isRecording.
                    new Thread(voiceLevelRunnable).start();
                    break;
                // 更新音量
                case 100005:
                    if (tipDialog != null && recorder != null) {
                        // Requests a level from 1 to 7 based on the recorder's peak amplitude.
                        tipDialog.setVoiceLevel(recorder.getVolumeLevel(7));
                    } else {
                        return;
                    }
                    break;
                // 关闭提示框
                case 100006:
                    tipDialog.dismissDialog();
                    break;
                // 达到最长录音时间
                case 100007:
                    // Forces a stop only while the finger is in the recording zone; in the cancel
                    // zone the message is ignored, and the loop keeps posting it each tick until
                    // the touch ends.
                    if (currentState == 100002) {
                        tipDialog.dismissDialog();
                        recorder.stopRecording();
                        if (listener != null) {
                            listener.onRecordFinished(recordedFilePath, voiceTime);
                        }
                        resetState();
                    }
                    break;
                // 倒计时
                case 100008:
                    tipDialog.startCountdown();
                    break;
                // 请求权限后的延迟处理
                case 100009:
                    // Throwaway start and immediate cancel; the 100004 it queues runs afterwards
                    // and stores the permission flag, so the next press records normally.
                    recorder.startRecording();
                    if (needShowTipDialog) {
                        tipDialog.showTooShort();
                    } else {
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                    }
                    recorder.cancelRecording();
                    uiHandler.sendEmptyMessageDelayed(100006, 1000L);
                    resetState();
                    break;
                default:
                    break;
            }
        }
    };
}
