package app.base;

import android.content.Context;

import com.app.model.protocol.CoreProtocol;

import app.api.ApiProvider;
import app.api.impl.ApiRegistryHolder;
import app.api.impl.AppController;
import app.view.BaseView;

/**
 * The base of every presenter: its view, its life and the first check of a server answer.
 */
public abstract class BasePresenter {
    public boolean destroyed;

    /** The view this presenter serves, or null when it serves none. */
    public BaseView getIView() {
        return null;
    }

    public void onCreate(Context context) {
    }

    public void openNetwork() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public AppController getAppController() {
        return AppController.getInstance();
    }

    /**
     * False when there is no answer (the request failed). An answer with an error is still
     * handed on (true); with showToast its reason is shown first.
     */
    public boolean checkCallbackData(CoreProtocol data, boolean showToast) {
        if (data == null) {
            return false;
        }
        if (showToast && !data.isErrorNone() && data.getError_reason() != null && getIView() != null) {
            getIView().showToast(data.getError_reason());
        }
        return true;
    }

    /** The app's router. */
    public ApiRegistryHolder getRouter() {
        return ApiProvider.getApiRegistry();
    }

    /** Opens an in-app web page. */
    public void openWeex(String url) {
        ApiProvider.getApiRegistry().openWebPage(url);
    }
}
