package watchertabmvp;

import app.base.BaseAppPresenter;
import app.view.BaseView;

/** The watcher page's presenter; each tab's list has its own presenter. */
public class WatcherCylTabPresenter extends BaseAppPresenter {
    public final WatcherTabView view;

    public WatcherCylTabPresenter(WatcherTabView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }
}
