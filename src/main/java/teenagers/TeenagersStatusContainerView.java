package teenagers;

import mvp.BaseView;

/**
 * The page that hosts the youth-mode status widget.
 */
public interface TeenagersStatusContainerView extends BaseView {
}
