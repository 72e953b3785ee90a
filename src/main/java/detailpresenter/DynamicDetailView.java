package detailpresenter;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mvp.BaseView;

/**
 * The post detail page as its presenter and the post's row see it; a pull on the page reloads it.
 */
public interface DynamicDetailView extends BaseView, OnRefreshListener {
    /** The post (or the row at position; -1 or -2: all of it) changed and is bound again. */
    void onDataChanged(boolean result, int position);

    void onAccostResult(boolean result, int position);

    void onLikeResult(boolean result, int position);

    void onCommentSuccess(DynamicComment comment);

    /** The comment at this position of the comment list was deleted. */
    void onCommentDeleted(int position);

    /** The post came (again) with its comments and likes. */
    void onDynamicUpdated(Dynamic dynamic);

    /** The post is gone: the page closes. */
    void closePage();

    void refreshLikeList();

    /** The post's row: its text was long-pressed, the row tapped, its comment button tapped. */
    void onContentLongClick(String copyContent);

    void handleItemClick(int position);

    void onCommentButtonClick(int position);
}
