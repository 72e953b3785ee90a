package viewutil;

import android.view.View;
import android.view.ViewTreeObserver;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Gift;

import app.api.ApiProvider;

/**
 * Posting work to a view's thread.
 */
public class ViewPoster {
    /** Runs the task on the view's thread after delayMillis, unless the view is gone by then. */
    public static void postDelayed(View view, Runnable task, long delayMillis) {
        if (view == null) return;
        view.postDelayed(() -> {
            if (view.isAttachedToWindow()) task.run();
        }, delayMillis);
    }

    /** Runs the task once the view has been laid out next (its size and place known). */
    public static void postAfterLayout(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
        view.requestLayout();
    }

    /**
     * Sends gift to the user userId from scene ("chat", ...); the server's answer goes through
     * the app's answer handling (a recharge answer opens the recharge page), then to callback.
     */
    public static void sendGift(Gift gift, String roomId, String scene, String familyId, int userId, String from,
                                final RequestDataCallback<BaseProtocol> callback) {
        ApiProvider.getServerApi().sendPresent(String.valueOf(userId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                ApiProvider.getApiRegistry().presenter.checkCallbackData(result, true);
                if (callback != null) {
                    callback.dataCallback(result);
                }
            }
        });
    }
}
