package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import app.base.BasePresenter;
import app.view.BaseView;

/**
 * A dialog that is also its presenter's view. The constructor asks the subclass for its presenter
 * (getPresenter, by default the createPresenter result, kept) before the subclass constructor body
 * runs, so a subclass may use its presenter field right after super(...). The subclass then sets
 * its content, window and views itself.
 */
public abstract class BaseContainerView extends Dialog implements BaseView {
    private BasePresenter containerPresenter;
    private ProgressDialog progressDialog;
    private boolean attached;

    public BaseContainerView(Context context, int themeResId) {
        super(context, themeResId);
        // These dialogs draw their own frame: no title bar, no default window background.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onCreate(getContext());
        }
    }

    /** The presenter to serve this view; null when there is none. Called once, by getPresenter. */
    public BasePresenter createPresenter() {
        return null;
    }

    /** This view's presenter: the first createPresenter result, kept. */
    public BasePresenter getPresenter() {
        if (containerPresenter == null) {
            containerPresenter = createPresenter();
        }
        return containerPresenter;
    }

    /** Sets the listener on the view; a null view is skipped. */
    public void addClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Sets the visibility of the view with that id, when there is one. */
    public void setViewVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** True while the dialog's window is not attached: before the first show and after dismiss. */
    public boolean isDetached() {
        return !attached;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        hideProgress();
        super.onDetachedFromWindow();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    /** A progress dialog over the activity that holds this dialog; none without a live activity. */
    @Override
    public void showProgress() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage("");
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
