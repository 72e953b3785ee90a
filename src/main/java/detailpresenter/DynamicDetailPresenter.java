package detailpresenter;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.api.ApiProvider;
import app.api.ServerApi;
import app.base.BaseAppPresenter;
import mvp.BaseView;

/**
 * The post detail page: loads the post with its comments and likes, sends, deletes and reports
 * comments, likes the post, greets (accosts) its author, and follows or blacklists the author.
 */
public class DynamicDetailPresenter extends BaseAppPresenter {
    /** Whether the tip above the comment input was closed, for good. */
    public static final String COMMENT_TIP_CLOSED = "dynamic_comment_tip_closed";

    public DynamicDetailView view;
    public ServerApi serverApi;
    public String dynamicId;
    public Dynamic dynamic;

    public DynamicDetailPresenter(DynamicDetailView view) {
        this.view = view;
        serverApi = ApiProvider.getServerApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    /** The post's row is the only row of the page's post list. */
    public Dynamic getItem(int position) {
        return dynamic;
    }

    public int getItemCount() {
        return dynamic == null ? 0 : 1;
    }

    public boolean isShowCommentTip() {
        return !SPManager.getInstance().getBoolean(COMMENT_TIP_CLOSED, false);
    }

    public void closeCommentTip() {
        SPManager.getInstance().putBoolean(COMMENT_TIP_CLOSED, true);
    }

    public void loadDynamic() {
        serverApi.loadDynamicDetail(dynamicId, "", new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic result) {
                view.requestDataFinish();
                if (result != null && !result.isErrorNone()) {
                    // the post was deleted, or may not be seen
                    view.showToast(result.getError_reason());
                    view.closePage();
                    return;
                }
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                dynamic = result;
                view.onDataChanged(true, -1);
                view.onDynamicUpdated(dynamic);
            }
        });
    }

    /** Comments changed on some page showing this post: its counts are fetched again. */
    public void reloadComments() {
        loadDynamic();
    }

    /** Hands the post's counts back to the pages that listed it. */
    public void syncDynamic() {
        if (dynamic != null) {
            saveDynamicState(dynamic);
        }
    }

    /** Comments on the post, or (with a reply id) answers another's comment. */
    public void sendComment(String replyUserId, String replyId, String content) {
        serverApi.postDynamicComment(dynamicId, content, replyId, replyUserId, "", new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment comment) {
                if (!checkCallbackData(comment, true) || !comment.isErrorNone()) {
                    return;
                }
                if (dynamic != null) {
                    dynamic.setComment_num(dynamic.getComment_num() + 1);
                    view.onDataChanged(true, 0);
                }
                view.onCommentSuccess(comment);
            }
        });
    }

    public void deleteComment(int commentId, final int position) {
        serverApi.deleteDynamicComment(String.valueOf(commentId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                if (dynamic != null) {
                    dynamic.setComment_num(Math.max(0, dynamic.getComment_num() - 1));
                    view.onDataChanged(true, 0);
                }
                view.showToast("删除成功");
                view.onCommentDeleted(position);
            }
        });
    }

    /** Likes the post, or takes the like back. */
    public void like(final int position) {
        if (dynamic == null) {
            return;
        }
        final boolean liking = !dynamic.isIs_like();
        serverApi.requestLike(dynamicId, liking ? "1" : "0", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like result) {
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                dynamic.setIs_like(liking);
                dynamic.setLike_num(Integer.parseInt(result.getLike_num()));
                if (liking) {
                    view.onLikeResult(true, position);
                } else {
                    view.onDataChanged(true, position);
                }
                view.refreshLikeList();
            }
        });
    }

    /** Greets the post's author (a paid action: without coins the recharge offer shows). */
    public void accost(final int position) {
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        serverApi.accostUser(String.valueOf(dynamic.getUser().getId()), "dynamic", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    view.onAccostResult(true, position);
                }
            }
        });
    }

    public void toggleFollow(User user) {
        toggleFollow(user, null);
    }

    /** Opens the report page for the post's author, about this post. */
    public void reportDynamic() {
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        UserForm form = new UserForm(dynamic.getUser().getId(), dynamic.getUser().getNickname(), dynamic.getUser().getAvatar_url());
        form.dynamicid = dynamicId;
        form.setFrom("report_dynamic");
        getRouter().openReport(form);
    }

    public void reportComment(DynamicComment comment) {
        UserForm form = new UserForm(comment.getUser_id(), comment.getNickname(), comment.getAvatar_url());
        form.dynamicid = dynamicId;
        form.setFrom("report_comment");
        getRouter().openReport(form);
    }
}
