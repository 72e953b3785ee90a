package watchertabmvp;

import app.view.BaseView;

/** The watcher page (its two tabs hold their own lists). */
public interface WatcherTabView extends BaseView {
}
