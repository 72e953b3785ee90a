/*
 * Keeps the list of audio quick replies shown by QuickReplyAudioAdapter and runs the list, delete
 * and remark requests against the chat API. reloadReplies clears the stored response's list, which
 * tells the shared callback to replace the local rows rather than append to them. Deleting takes
 * two steps: requestDeleteReply only asks the view to confirm, and deleteReply sends the request,
 * removes the row locally and reloads. Results reach the view as toasts, empty-state flags, or
 * editor and remark callbacks.
 */
package app.quickreply;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.QuickReply;

import app.api.ApiProvider;
import app.api.ChatApi;
import app.base.BaseAppPresenter;

import mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 快捷回复
 */
public class QuickReplyPresenter extends BaseAppPresenter {

    private QuickReplyView view;
    /**
     * The adapter reads this same list instance, so it is cleared and filled in place and never
     * replaced.
     */
    private List<QuickReply> replies;
    private QuickReplyListP replyListData;
    private ChatApi quickReplyApi;
    private RequestDataCallback<QuickReplyListP> repliesCallback = new RequestDataCallback<QuickReplyListP>(false, true, this) {

        @Override
        public void dataCallback(QuickReplyListP data) {
            // The view's loading state ends before the response is checked, so it also ends when
            // the check fails.
            view.requestDataFinish();
            if (checkCallbackData(data, true)) {
                if (data.isSuccess()) {
                    // A null list in the stored response marks a fresh load from reloadReplies, so
                    // the old rows are dropped. Once the stored response is replaced by data that
                    // has a list, a later response appends to the rows instead.
                    if (replyListData.getQuick_replies() == null) {
                        replies.clear();
                    }
                    replyListData = data;
                    if (data.getQuick_replies() != null)
                        replies.addAll(data.getQuick_replies());
                    view.showEmptyState(replies.isEmpty());
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        }
    };

    public QuickReplyPresenter(QuickReplyView view) {
        this.view = view;
        quickReplyApi = ApiProvider.getChatApi();
        replies = new ArrayList<>();
        replyListData = new QuickReplyListP();
    }

    public List<QuickReply> getReplies() {
        return replies;
    }

    public QuickReplyListP getReplyListData() {
        return replyListData;
    }

    public QuickReply getReply(int position) {
        // An out-of-range position, including -1, returns null instead of throwing.
        if (position < replies.size() && position >= 0) return replies.get(position);
        return null;
    }

    public void reloadReplies() {
        // This runs before the request so that the callback clears the old rows when the result
        // arrives.
        replyListData.setQuick_replies(null);
        quickReplyApi.requestQuickReplies("audio", repliesCallback);
    }

    public void requestDeleteReply(int id, int position) {
        view.showDeleteConfirm(id, position);
    }

    public void editReply(QuickReply item) {
        view.showReplyEditor(item);
    }

    /**
     * position indexes the local list as it was when the row was clicked; the item there is taken
     * when the request is sent and removed by identity when the reply arrives.
     */
    public void deleteReply(int id, int position) {
        // The item is taken before the request because the list can change while it is pending. If
        // it is null, only the reload refreshes the list.
        final QuickReply target = getReply(position);
        quickReplyApi.requestChatAction(String.valueOf(id),
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol data) {
                        if (checkCallbackData(data, true)) {
                            if (data.isSuccess()) {
                                if (target != null) replies.remove(target);
                                view.showEmptyState(replies.isEmpty());
                                reloadReplies(); //删除后刷新所有数据
                            }
                            // The response's error_reason is shown as a toast whether the delete
                            // succeeded or failed.
                            view.showToast(data.getError_reason());
                        }
                    }
                });
    }

    public void updateRemark(int id, String content) {
        quickReplyApi.requestChatBase(String.valueOf(id), content,
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol data) {
                        if (checkCallbackData(data, true)) {
                            if (data.isSuccess()) {
                                // On success the view receives the response's error_reason text,
                                // not the content that was submitted.
                                view.onRemarkUpdated(data.getError_reason());
                            } else {
                                view.showToast(data.getError_reason());
                            }
                        }
                    }
                });
    }

    @Override
    public BaseView getIView() {
        return view;
    }

}
