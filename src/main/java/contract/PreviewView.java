package contract;

import app.view.BaseView;

/** What the picture preview's presenter asks of its screen. */
public interface PreviewView extends BaseView {
    /** The picture at adapterPosition was liked; likeNum is its new count. */
    void onLikeSuccess(String likeNum, int adapterPosition);

    void onDataEmpty();
}
