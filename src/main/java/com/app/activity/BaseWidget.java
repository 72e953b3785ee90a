/*
 * Builds a page's content inside this FrameLayout and passes its BaseView feedback outward: toasts
 * and progress go to the host BaseView given to start, and before start they are dropped. Helpers
 * find child views by id and act only when the view exists and has the right type, so a missing id
 * does nothing. The hosting activity is found by unwrapping the context, and page parameters come
 * from it when it is a CoreActivity. The lifecycle hooks near the end are not View callbacks, and
 * nothing here calls them.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import app.base.BasePresenter;
import app.view.BaseView;

/**
 * A page's content as a view that an activity hosts. start() gives it its host view, creates its
 * presenter, then runs onCreateContent, onAfterCreate and addViewAction in that order.
 */
public abstract class BaseWidget extends FrameLayout implements BaseView {
    /**
     * The host that receives toasts and progress; it is null until start or setWidgetView, and
     * while null those calls do nothing.
     */
    public BaseView widgetView;
    /** The activity hosting this widget, known from start on. */
    public AppCompatActivity mActivity;
    /** The page's pull-to-refresh layout, when it has one. */
    public com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once in start, where the result gets onCreate, and again in onDestroy; a null result
     * skips each step.
     */
    public abstract BasePresenter getPresenter();

    public void setWidgetView(BaseView baseView) {
        this.widgetView = baseView;
    }

    public void start(BaseView host) {
        setWidgetView(host);
        // Looked up before the hooks run, so onCreateContent and later code can use mActivity; it
        // stays null when the context wraps no AppCompatActivity.
        mActivity = getActivity();
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            // The presenter is created before onCreateContent, so content code can already use it.
            presenter.onCreate(getContext());
        }
        onCreateContent();
        onAfterCreate();
        addViewAction();
    }

    public void onCreateContent() {
    }

    public void onAfterCreate() {
    }

    public void addViewAction() {
    }

    /**
     * Inflates into this view and attaches the result, adding to any children already present
     * rather than replacing them.
     */
    public void loadLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setViewOnClick(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Only a TextView or a subclass of it, such as a Button, gets the text; any other view with
     * that id is left as is.
     */
    public void setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setImageResource(int viewId, int resId) {
        setImageResource(findViewById(viewId), resId);
    }

    public void setImageResource(View view, int resId) {
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageResource(resId);
        }
    }

    /** Shows the picture at url in the ImageView viewId, with placeholderResId (-1: none) until it loads. */
    public void displayImageWithCacheable(int viewId, String url, int placeholderResId) {
        View view = findViewById(viewId);
        // A missing id or a view that is not an ImageView means nothing is loaded.
        if (view instanceof android.widget.ImageView) {
            new app.base.ImageLoader(-1).showImage(url, (android.widget.ImageView) view, placeholderResId);
        }
    }

    public void setSelected(int viewId, boolean selected) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * showToast(int) resolves its text here before forwarding it to the host.
     */
    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Walks down ContextWrapper layers, since a view's context may be a theme wrapper around the
     * activity, until it meets an AppCompatActivity; it returns null at the first context that is
     * not a wrapper.
     */
    public AppCompatActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The cast to T is unchecked, so a wrong T fails with ClassCastException where the caller
     * assigns the result. The result is null when the host is not a CoreActivity.
     */
    public <T> T getParam() {
        Activity activity = getActivity();
        return activity instanceof CoreActivity ? ((CoreActivity) activity).<T>getParam() : null;
    }

    public String getParamStr() {
        Activity activity = getActivity();
        return activity instanceof CoreActivity ? ((CoreActivity) activity).getParamStr() : null;
    }

    /**
     * Closes the whole hosting activity, not just this widget; without an activity it does
     * nothing.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Forwarded to the host, so the toast follows the host's own rules; BaseFragment, for example,
     * skips it when it has no context.
     */
    @Override
    public void showToast(String msg) {
        if (widgetView != null) {
            widgetView.showToast(msg);
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        if (widgetView != null) {
            widgetView.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (widgetView != null) {
            widgetView.hideProgress();
        }
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    /**
     * This only hides progress through the host; unlike BaseFragment, no refresh layout is ended,
     * even when smartRefreshLayout is set.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * This and the hooks below are plain methods, not View callbacks, so they run only when some
     * code calls them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Has the same signature as View.onKeyDown, so it overrides it; returning false leaves the key
     * unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Destroys whatever getPresenter returns now, so the presenter created in start is reached
     * only if getPresenter keeps returning it.
     */
    public void onDestroy() {
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    /**
     * False means GONE, not INVISIBLE, so the view also gives up its space in the layout.
     */
    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }
}
