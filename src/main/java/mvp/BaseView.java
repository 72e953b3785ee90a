package mvp;

/**
 * The presenters' view contract under this package name; the same as app.view.BaseView.
 */
public interface BaseView extends app.view.BaseView {
}
