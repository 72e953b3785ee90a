package app.view;

/**
 * What a presenter may ask of the screen it serves.
 */
public interface BaseView {
    void showToast(String msg);

    void showToast(int resId);

    void showProgress();

    void hideProgress();

    /** A request started: the screen shows it is busy. */
    void startRequestData();

    /** The request ended, whatever its answer. */
    void requestDataFinish();

    /** Shows the busy state with the message resId; the flags say whether back and an outside touch end it. */
    default void showProgress(int resId, boolean cancelable, boolean cancelOnTouchOutside) {
        showProgress();
    }
}
