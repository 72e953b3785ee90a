package com.app.model.net;

import app.base.BasePresenter;

/**
 * Receives the answer of a request on the main thread: the parsed bean, or null when the request
 * failed. With showProgress the presenter's view shows a progress until the answer; with
 * bindPresenter an answer that arrives after the presenter was destroyed is dropped.
 */
public class RequestDataCallback<T> {
    public boolean showProgress;
    public boolean bindPresenter;
    public BasePresenter presenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(boolean showProgress, boolean bindPresenter) {
        this.showProgress = showProgress;
        this.bindPresenter = bindPresenter;
    }

    public RequestDataCallback(boolean showProgress, boolean bindPresenter, BasePresenter presenter) {
        this(showProgress, bindPresenter);
        this.presenter = presenter;
    }

    public RequestDataCallback(BasePresenter presenter) {
        this(false, true, presenter);
    }

    public void dataCallback(T obj) {
    }

    /** The answer with the HTTP status code; by default handed on to dataCallback(obj). */
    public void dataCallback(int code, T obj) {
        dataCallback(obj);
    }

    /** Whether the answer may still be delivered. */
    public boolean isAlive() {
        return !bindPresenter || presenter == null || !presenter.isDestroyed();
    }
}
