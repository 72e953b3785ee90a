package baseview;

import android.app.Activity;
import android.widget.Toast;

import com.app.model.RuntimeData;

/**
 * The screen part of BaseView for views that are not pages (popups, panels): each call is done by
 * the page in front, which is a BaseView itself; toasts go through the application.
 */
public final class BaseViewHelper {
    private BaseViewHelper() {
    }

    private static app.view.BaseView page() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // Null when there is no current activity, it is not a BaseView, or it is finishing, so the
        // callers below skip silently.
        return activity instanceof app.view.BaseView && !activity.isFinishing() ? (app.view.BaseView) activity : null;
    }

    public static void startRequestData(Object view) {
        app.view.BaseView page = page();
        if (page != null) {
            page.startRequestData();
        }
    }

    public static void requestDataFinish(Object view) {
        app.view.BaseView page = page();
        if (page != null) {
            page.requestDataFinish();
        }
    }

    public static void requestDataFail(Object view, String error) {
        showToast(view, error);
    }

    public static void netUnable(Object view) {
        showToast(view, com.bravatro.assemble.R.string.base_view_net_unable);
    }

    public static void netUnablePrompt(Object view) {
        netUnable(view);
    }

    public static void showProgress(Object view) {
        app.view.BaseView page = page();
        if (page != null) {
            page.showProgress();
        }
    }

    public static void showProgress(Object view, int resId, boolean cancelable, boolean cancelOnTouchOutside) {
        app.view.BaseView page = page();
        if (page != null) {
            page.showProgress(resId, cancelable, cancelOnTouchOutside);
        }
    }

    public static void hideProgress(Object view) {
        app.view.BaseView page = page();
        if (page != null) {
            page.hideProgress();
        }
    }

    public static void showToast(Object view, String text) {
        // A null or empty text shows nothing, so an empty error passed to requestDataFail stays
        // silent.
        if (text != null && !text.isEmpty()) {
            Toast.makeText(RuntimeData.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Object view, int resId) {
        // The id is resolved through the application context; an unknown id throws
        // Resources.NotFoundException.
        showToast(view, RuntimeData.getInstance().getContext().getString(resId));
    }
}
