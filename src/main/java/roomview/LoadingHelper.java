package roomview;

import baseview.BaseViewHelper;

/**
 * The busy state of a room view that is not a page: the page in front shows it.
 */
public final class LoadingHelper {
    private LoadingHelper() {
    }

    public static void setLoading(Object view, boolean loading) {
        if (loading) {
            BaseViewHelper.showProgress(view);
        } else {
            BaseViewHelper.hideProgress(view);
        }
    }
}
