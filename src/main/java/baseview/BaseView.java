package baseview;

/**
 * The presenters' view contract under this package name; the same as app.view.BaseView.
 */
public interface BaseView extends app.view.BaseView {
    /** A request failed with the server's or the network's reason. */
    default void requestDataFail(String error) {
        showToast(error);
    }

    /** The network is not available. */
    default void netUnable() {
        showToast(com.bravatro.assemble.R.string.base_view_net_unable);
    }

    /** The network is not available, said when the user asked for something. */
    default void netUnablePrompt() {
        netUnable();
    }
}
