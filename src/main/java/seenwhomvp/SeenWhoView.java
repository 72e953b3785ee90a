package seenwhomvp;

import app.view.BaseView;

/** The "I looked at" list. */
public interface SeenWhoView extends BaseView {
    void updateView(boolean isEmpty, int position);
}
