package session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.assemble.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.ApiProvider;
import call.CallEventListener;

/**
 * The app's call and chat session: the current call (an AgoraDialog, ringing or going on), the
 * invitation dialog shown for it, the listeners that hear its changes, the gift container of the
 * call page, and the sending of chat messages. Call updates (showAgoraDialog) are handled on the
 * main thread: every listener hears each one; a new invitation goes to the dialog listener when
 * one is set (a floating room), else its dialog is shown.
 */
public class AppSession {

    /** Takes a new call invitation instead of the invitation dialog. */
    public interface DialogListener {
        void onDialogChanged(AgoraDialog dialog);
    }

    private static AppSession instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CallEventListener> callEventListeners = new CopyOnWriteArrayList<>();
    private volatile AgoraDialog agoraDialog;
    private volatile boolean accepted;
    private DialogListener dialogListener;
    private AlertDialog callDialog;
    private boolean dialogAdvs;
    private ViewGroup giftContainer;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /** The current call, or the last one (then ended), or null. */
    public AgoraDialog getAgoraDialog() {
        return agoraDialog;
    }

    /** Whether a call is ringing or going on. */
    public boolean isInCall() {
        AgoraDialog dialog = agoraDialog;
        return dialog != null && !dialog.isEnded();
    }

    /** Whether a call was answered and is going on. */
    public boolean isAgoraPlaying() {
        return accepted && isInCall();
    }

    /**
     * Whether a call keeps the user from entering scene (2 a live, 3 a voice room); when it does,
     * the user is told so.
     */
    public boolean isBusy(int scene) {
        if (!isInCall()) {
            return false;
        }
        MLog.i("session", "busy with a call, scene " + scene + " refused");
        final Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (Util.isActivityUseable(activity)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.call_busy, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return true;
    }

    /**
     * Whether a voice clip may not play now: during a call, or (when message is given, the page
     * having been opened from a live) while this device is in a live; a tap (click) is told why.
     */
    public boolean checkPlayLimit(boolean click, final int message) {
        final boolean call = isInCall();
        if (!call && (message == 0 || !isLiving())) {
            return false;
        }
        final Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (click && Util.isActivityUseable(activity)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, call ? R.string.call_busy : message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return true;
    }

    /** Whether a call keeps clips from playing (the user is told so). */
    public boolean isBusy() {
        return isBusy(0);
    }

    public boolean isAgoraDialogShowing() {
        return callDialog != null && callDialog.isShowing();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** The one page that hears the session's call events now (null: none); it replaces the last. */
    public void setSessionListener(CallEventListener listener) {
        if (sessionListener != null) {
            removeCallEventListener(sessionListener);
        }
        sessionListener = listener;
        if (listener != null) {
            addCallEventListener(listener);
        }
    }

    /** True while this device is the host or a viewer of a live (its RTC session is joined). */
    public boolean isLiving() {
        return app.video.render.VideoManager.getInstance().isLive();
    }

    public CallEventListener sessionListener;

    public void addCallEventListener(CallEventListener listener) {
        if (listener != null && !callEventListeners.contains(listener)) {
            callEventListeners.add(listener);
        }
    }

    public void removeCallEventListener(CallEventListener listener) {
        callEventListeners.remove(listener);
    }

    public ViewGroup getGiftContainer() {
        return giftContainer;
    }

    /** The call page's view that gift animations play in; null when it goes. */
    public void setGiftContainer(ViewGroup giftContainer) {
        this.giftContainer = giftContainer;
    }

    public void showAgoraDialog(AgoraDialog dialog) {
        showAgoraDialog(dialog, false);
    }

    /**
     * A call update. An end (refused, given up, hung up, timed out) or an answer of the current
     * call changes its state and closes its dialog; a new invitation becomes the current call and
     * goes to the dialog listener, or its dialog is shown. Listeners hear every update.
     */
    public void showAgoraDialog(final AgoraDialog dialog, final boolean advs) {
        if (dialog == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AgoraDialog current = agoraDialog;
                boolean sameCall = current != null && current.getId() == dialog.getId();
                if (dialog.isEnded() || dialog.isAccept()) {
                    if (current == null || sameCall) {
                        agoraDialog = dialog;
                        accepted = dialog.isAccept();
                        dismissCallDialog();
                    }
                    notifyCallEvent(dialog);
                    return;
                }
                if (!sameCall && isInCall() && accepted) {
                    // already talking: the new invitation is only announced
                    notifyCallEvent(dialog);
                    return;
                }
                agoraDialog = dialog;
                accepted = false;
                notifyCallEvent(dialog);
                DialogListener listener = dialogListener;
                if (listener != null) {
                    listener.onDialogChanged(dialog);
                    return;
                }
                showDialog(dialog, advs);
            }
        });
    }

    /**
     * Shows the invitation dialog of a call over the page in front: answer or refuse. advs is
     * kept with the dialog (whether it was asked to carry the promotion line).
     */
    public void showDialog(final AgoraDialog dialog, final boolean advs) {
        if (dialog == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    MLog.i("session", "no page to show the call " + dialog.getId() + " on");
                    return;
                }
                agoraDialog = dialog;
                dialogAdvs = advs;
                dismissCallDialog();
                User other = dialog.isICall() ? dialog.getReceiver() : dialog.getSender();
                String name = other == null || TextUtils.isEmpty(other.getNickname()) ? "" : other.getNickname();
                // the caller sees whom they call and may give up; the one called answers or refuses
                final boolean iCall = dialog.isICall();
                String message = activity.getString(iCall ? R.string.call_calling
                        : dialog.isVideo() ? R.string.call_invite_video : R.string.call_invite_audio, name);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(name)
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(iCall ? R.string.cancel : R.string.call_reject, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                answer(dialog, iCall ? "cancel" : "reject");
                            }
                        });
                if (!iCall) {
                    builder.setPositiveButton(R.string.call_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            answer(dialog, "accept");
                        }
                    });
                }
                callDialog = builder.create();
                callDialog.show();
            }
        });
    }

    public boolean isDialogAdvs() {
        return dialogAdvs;
    }

    /** The user's answer to the invitation: the call is answered or refused, and listeners hear it. */
    private void answer(AgoraDialog dialog, String action) {
        dialog.setAction(action);
        callDialog = null;
        showAgoraDialog(dialog, dialogAdvs);
    }

    private void dismissCallDialog() {
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        callDialog = null;
    }

    private void notifyCallEvent(AgoraDialog dialog) {
        for (CallEventListener listener : callEventListeners) {
            listener.onCallEvent(dialog);
        }
    }

    /** Sends a text message to toUser through the chat API; a refusal is shown to the user. */
    public void sendMessage(User toUser, String content, String ghostPrice) {
        if (toUser == null || TextUtils.isEmpty(content)) {
            return;
        }
        ApiProvider.getChatApi().sendChatMessage(new OutgoingMessage(toUser.getId(), content, ghostPrice),
                new RequestDataCallback<Chat>() {
                    @Override
                    public void dataCallback(Chat chat) {
                        if (chat == null) {
                            MLog.e("session", "message to " + toUser.getId() + " not sent");
                            return;
                        }
                        if (!chat.isErrorNone() && !TextUtils.isEmpty(chat.getError_reason())) {
                            Activity activity = RuntimeData.getInstance().getCurrentActivity();
                            if (Util.isActivityUseable(activity)) {
                                Toast.makeText(activity, chat.getError_reason(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /** Ends everything the session holds: the call, its dialog, the listeners and the gift container. */
    public void clearSession() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissCallDialog();
            }
        });
        agoraDialog = null;
        accepted = false;
        dialogListener = null;
        callEventListeners.clear();
        giftContainer = null;
        // the signed-in session ends with it
        ApiProvider.getApiRegistry().clearSession();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Whether a speed dating match is waited for in the background. */
    public boolean waiting;

    /** The session, under the name the speed dating page uses. */
    public static AppSession getController() {
        return getInstance();
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
