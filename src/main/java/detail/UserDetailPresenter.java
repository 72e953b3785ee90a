package detail;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.api.ServerApi;
import app.api.impl.ApiRegistryHolder;
import app.base.BaseAppPresenter;
import mvp.BaseView;
import session.AppSession;

/**
 * A user's profile: loads the user with their posts; follows, blacklists, gives a remark, greets
 * and calls the user, likes their voice intro, and opens the pages the profile links to.
 */
public class UserDetailPresenter extends BaseAppPresenter {
    public UserDetailView view;
    public ServerApi serverApi;
    public int userId;
    public User user;
    public AbilitiesP abilities;
    public final List<Dynamic> dynamics = new ArrayList<>();
    public DynamicListP dynamicPage;
    public boolean loadingDynamics;

    public UserDetailPresenter(UserDetailView view) {
        this.view = view;
        serverApi = ApiProvider.getServerApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public User getSelfUser() {
        return getCurrentUser();
    }

    public User getUser() {
        return user;
    }

    /** The router, which opens the pages the profile links to. */
    public ApiRegistryHolder actions() {
        return getRouter();
    }

    /** Loads the user, then their first page of posts. */
    public void loadUser(int userId) {
        this.userId = userId;
        serverApi.fetchUserDetail(String.valueOf(userId), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                user = result;
                view.bindUserInfo(user);
                dynamics.clear();
                dynamicPage = null;
                loadDynamics();
            }
        });
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public Dynamic getDynamic(int position) {
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    /** The next page of the user's posts, while there is one. */
    public void loadDynamics() {
        if (loadingDynamics || (dynamicPage != null && dynamicPage.isLastPaged())) {
            return;
        }
        loadingDynamics = true;
        serverApi.loadDynamicListByUser(String.valueOf(userId), dynamicPage, new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP result) {
                loadingDynamics = false;
                if (!checkCallbackData(result, false) || !result.isErrorNone()) {
                    return;
                }
                dynamicPage = result;
                if (result.getDynamics() != null) {
                    dynamics.addAll(result.getDynamics());
                }
                view.showDynamics(dynamics, result.getTotal_entries());
            }
        });
    }

    public void followUser() {
        if (user != null) {
            toggleFollow(user, () -> view.bindFollow(user));
        }
    }

    public void toggleBlack() {
        toggleBlack(user);
    }

    /** The name the signed-in user gives this one (empty: none). */
    public void sendRemark(final String remark) {
        ApiProvider.getChatApi().requestChatMenu(remark, String.valueOf(user.getId()), String.valueOf(getSelfUser().getId()), "remark", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    user.setRemark(remark);
                    view.bindNames(user);
                }
            }
        });
    }

    /** Greets the user with the signed-in user's monologue, which the greeting dialog shows first. */
    public void accost() {
        view.showHeartMenu(getSelfUser().getMonologue());
    }

    /** The call menu: which calls the user takes, at what price. */
    public void callUser() {
        serverApi.loadAbilities(0, String.valueOf(user.getId()), new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    abilities = result;
                    view.showDialogButtons(result);
                }
            }
        });
    }

    public DialogButton getDialogButton(String type) {
        if (abilities != null && abilities.getDialog() != null) {
            for (DialogButton button : abilities.getDialog()) {
                if (type.equals(button.getType())) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Calls the user: "video" or "audio". */
    public void loadVoice(String type) {
        AgoraDialog dialog = new AgoraDialog();
        dialog.setType(type);
        dialog.setReceiver(user);
        dialog.receiver_id = user.getId();
        ApiProvider.getDialogApi().loadAgoraDialog(dialog, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog created) {
                if (checkCallbackData(created, true) && created.isErrorNone()) {
                    AppSession.getInstance().showAgoraDialog(created);
                }
            }
        });
    }

    /** Likes the user's voice intro. */
    public void onVoiceClick() {
        serverApi.likeUser(String.valueOf(user.getId()), "audio", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    view.showLikeCount(result.getLike_num());
                }
            }
        });
    }

    /** The more menu for a noble viewer, with whether the user's posts may show in the feed. */
    public void openFeedSeal() {
        view.showActionMenu(user.getFeed_seal_status());
    }

    /** Seals (0) or unseals (1) the user's posts from the feed. */
    public void setFeedForbidden(final int type) {
        ApiProvider.getChatApi().requestChatMenu(String.valueOf(type), String.valueOf(user.getId()), String.valueOf(getSelfUser().getId()), "feed_forbidden", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    user.feed_seal_status = type;
                }
            }
        });
    }

    /** Uses one of the user's chat cards: the chat with them opens. */
    public void useFreeChat() {
        UserForm form = new UserForm(user.getId(), user.getNickname(), user.getAvatar_url());
        form.setSex(user.getSex());
        getRouter().openChat(form);
    }

    public void openGuard(String url) {
        getRouter().openUrl(url);
    }

    /** In the review build the profile shows no family. */
    public boolean isFamilyHidden() {
        return isAuthVersion();
    }

    public void onDetach() {
        loadingDynamics = false;
    }

    public void release() {
        abilities = null;
    }
}
