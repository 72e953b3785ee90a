package teenagers;

import mvp.BaseView;

/**
 * The youth-mode status widget, as its presenter sees it.
 */
public interface TeenagersStatusView extends BaseView {
}
