package viewutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Gift;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * Posting work to a view's thread, and sending the gift that a page's gift panel picked.
 */
public class ViewPoster {
    /** Runs the task on the view's thread after delayMillis, unless the view is gone by then. */
    public static void postDelayed(View view, Runnable task, long delayMillis) {
        if (view == null) return;
        view.postDelayed(() -> {
            if (view.isAttachedToWindow()) task.run();
        }, delayMillis);
    }

    /**
     * Runs the task on the view's thread once the view is laid out: at once when it is, else
     * after its next layout.
     */
    public static void postAfterLayout(final View view, final Runnable task) {
        view.post(() -> {
            if (view.isLaidOut() && !view.isLayoutRequested()) {
                task.run();
                return;
            }
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    task.run();
                }
            });
        });
    }

    /** A gift to a user from their profile. */
    public static void sendGift(Gift gift, String sceneId, String scene, int receiverId) {
        sendGift(gift, sceneId, "userdetail", scene, receiverId, "", null, null);
    }

    /** A gift in a place (fr: the page, e.g. "chat"). */
    public static void sendGift(Gift gift, String sceneId, String fr, String scene, int receiverId, String num, String optionType) {
        sendGift(gift, sceneId, fr, scene, receiverId, num, optionType, null);
    }

    /**
     * Sends the gift (num of it; empty: the panel's count) to receiverId in the scene (else the
     * page fr) with its id. The server's answer: sent, a shortage of coins (the recharge offer),
     * or an error told to the user; callback, if any, gets it too.
     */
    public static void sendGift(Gift gift, String sceneId, String fr, String scene, int receiverId, String num,
                                String optionType, RequestDataCallback<GeneralResultP> callback) {
        if (gift == null) {
            return;
        }
        String count = TextUtils.isEmpty(num) ? String.valueOf(Math.max(1, gift.getNum())) : num;
        ApiProvider.getServerApi().sendGift(String.valueOf(gift.getId()), count, String.valueOf(receiverId),
                TextUtils.isEmpty(scene) ? fr : scene, sceneId, optionType, new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        Context context = RuntimeData.getInstance().getContext();
                        if (result == null) {
                            Toast.makeText(context, R.string.dialog_request_failed, Toast.LENGTH_SHORT).show();
                        } else if (result.isErrorNone()) {
                            Toast.makeText(context, R.string.gift_sent, Toast.LENGTH_SHORT).show();
                        } else if (result.getError() == -401 || result.getError() == -402) {
                            ApiProvider.getApiRegistry().handleRecharge(result.getRecharge());
                        } else if (!TextUtils.isEmpty(result.getError_reason())) {
                            Toast.makeText(context, result.getError_reason(), Toast.LENGTH_SHORT).show();
                        }
                        if (callback != null) {
                            callback.dataCallback(result);
                        }
                    }
                });
    }

    /** Runs the task on the view's thread once the view is laid out (at once when it is). */
    public static void runWhenVisible(View view, Runnable task) {
        if (view == null || view.isLaidOut()) {
            task.run();
        } else {
            view.post(task);
        }
    }
}
