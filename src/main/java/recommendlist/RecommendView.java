package recommendlist;

import app.view.BaseView;

/** A grid of users that a RecommendPresenter pages. */
public interface RecommendView extends BaseView {
    /** A page arrived or a kept list was shown; isEmpty when no user is listed. */
    void onDataLoaded(boolean isEmpty);

    void onItemClick(int position);
}
