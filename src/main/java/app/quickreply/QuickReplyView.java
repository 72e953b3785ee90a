/*
 * Callbacks QuickReplyPresenter uses to open the editor, confirm a deletion, report remark updates
 * and toggle the empty state.
 */
package app.quickreply;

import com.app.model.protocol.bean.QuickReply;

import mvp.BaseView;

/**
 * Description 快捷回复
 */
public interface QuickReplyView extends BaseView {

    void showReplyEditor(QuickReply item);

    void onRemarkUpdated(String remark);

    void showDeleteConfirm(int id, int position);

    void showEmptyState(boolean isEmpty);
}
