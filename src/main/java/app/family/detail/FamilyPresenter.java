/*
 * Drives the family detail screen. It fetches one family by the id given to setFamilyId and keeps
 * it together with a short member list that FamilyMemberAdapter draws, reporting results to
 * FamilyDetailView. setFamilyId must run before loadFamily, which returns early on an empty id.
 * The other actions send a request and update the cached family or the view from its callback;
 * uploadAvatar first uploads a file and then issues an edit. The constructor subscribes to
 * "family" events and onDestroy unsubscribes, and in between, events for this family are forwarded
 * as member-group changes.
 */
package app.family.detail;

import event.EventSubscriber;
import event.EventBus2;

import android.text.TextUtils;

import c.y.l.m.family.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.api.ServerApi;

import app.base.BaseAppPresenter;
import executor.AppExecutors;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import mvp.BaseView;

public class FamilyPresenter extends BaseAppPresenter implements EventSubscriber {

    public Family family;
    public FamilyDetailView view;
    public FamilyApi familyApi;
    public ServerApi userApi;

    public String familyId;
    public List<User> members;

    public FamilyPresenter(FamilyDetailView view) {
        this.view = view;
        this.members = new ArrayList<>();
        this.familyApi = ApiProvider.getFamilyApi();
        this.userApi = ApiProvider.getServerApi();
        // Subscribes to "family" events using this class as the key; onDestroy unregisters with
        // the same key.
        EventBus2.getDefault().register(FamilyPresenter.class, "family", true, this);
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void onStatusChanged(int status) {
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }


    public List<User> getMembers2() {
        return members;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消订阅事件
        EventBus2.getDefault().unregister(FamilyPresenter.class);
    }

    /**
     * Returns null for positions at or past the end instead of throwing.
     */
    public User getMember(int position) {
        if (position >= members.size()) {
            return null;
        }
        return members.get(position);
    }

    public Family getFamily() {
        return family;
    }

    /**
     * useStatus controls only whether a progress indicator appears; the callback calls
     * requestDataFinish either way.
     */
    public void loadFamily(boolean useStatus) {
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        if (useStatus) {
            view.showProgress(R.string.loading, true, false);
        }
        familyApi.requestFamilyCreate(familyId, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family family) {
                view.requestDataFinish();
                if (!checkCallbackData(family, true)) {
                    return;
                }
                if (family.isSuccess()) {
                    FamilyPresenter.this.family = family;
                    // The adapter's list is rebuilt from scratch on each successful load, so
                    // repeated loads never duplicate rows.
                    getMembers2().clear();
                    // 最多放入前4个成员，已在家族中时再添加一个邀请好友
                    List<User> members = getFamily().getMembers();
                    if (members != null) {
                        // At most the first four members are kept. For example, seven members give
                        // four rows, plus one invite row if the user is in the family.
                        if (members.size() > 4) {
                            getMembers2().addAll(members.subList(0, 4));
                        } else {
                            getMembers2().addAll(members);
                        }
                    }
                    if (family.isInFamily()) {
                        // The placeholder carries only role "-1", which FamilyMemberAdapter turns
                        // into the invite tile.
                        User user = new User();
                        user.setRole("-1");
                        getMembers2().add(user);
                    }
                    view.onFamilyLoaded(family);
                } else {
                    view.onFamilyLoadFailed(family);
                }
            }
        });
    }

    /**
     * Copies only the avatar, name and description from an edit response onto the cached family,
     * and does nothing before the first successful load.
     */
    public void updateFamilyInfo(Family family) {
        if (this.family == null) {
            return;
        }
        this.family.setAvatar_url(family.getAvatar_url());
        this.family.setName(family.getName());
        this.family.setDescriptions(family.getDescriptions());
    }

    public void fetchFamilyStatus() {
        familyApi.requestFamilyBanner(familyId, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family object) {
                if (!checkCallbackData(object, true)) {
                    return;
                }
                // The server's message is toasted whether or not the request succeeded; the view
                // is notified only on success.
                view.showToast(object.getError_reason());
                if (object.isSuccess()) {
                    view.onFamilyUpdated(object);
                }
            }
        });
    }

    /**
     * 设置家族访客模式状态
     */
    public void setVisitorPattern(final int status) {
        if (family == null) {
            return;
        }
        // Visitor mode is sent with the cached family's id rather than familyId. The local status
        // changes only after the server reports success.
        familyApi.requestFamilyExit(String.valueOf(family.getId()), status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isSuccess()) {
                    getFamily().setVisitor_pattern_status(status);
                }
                view.showToast(object.getError_reason());
            }
        });

    }

    /**
     * 修改家族信息
     */
    public void createFamily(String cover, String name, String intro) {
        // Sends the edit under the current familyId, and on success updateFamilyInfo copies the
        // response's fields onto the cached family. uploadAvatar calls this with only a cover,
        // leaving name and intro null.
        familyApi.requestFamilyEdit(familyId, cover, name, intro,
                "", new RequestDataCallback<Family>(false, true, this) {

                    @Override
                    public void dataCallback(Family family) {
                        view.requestDataFinish();
                        if (!checkCallbackData(family, false)) {
                            return;
                        }
                        if (family.isSuccess()) {
                            updateFamilyInfo(family);
                        }
                        view.showToast(family.getError_reason());
                    }
                });
    }

    /**
     * 修改成员昵称
     */
    public void updateNickname(String nick) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("nickname", nick);
        // Updates the current user's profile with only the nickname field. Success is reported
        // without a toast, and failure toasts the server's reason.
        userApi.updateUserWithParams(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.onNicknameUpdated();
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    /**
     * 上传封面
     *
     * @param path 本地文件路径
     */
    public void uploadAvatar(final String path) {
        // This progress is dismissed either by the upload failure path or by createFamily's
        // callback.
        view.showProgress();
        // uploadFile returns the URL directly, so the upload runs on its own thread instead of the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = ApiProvider.getConfigApi().uploadFile(path, "family");
                if (TextUtils.isEmpty(url)) {
                    MLog.i("rowan", "阿里云上传失败");
                    // requestDataFinish touches the view, so it is posted to the main thread.
                    AppExecutors.getInstance().mainThread().execute(() -> view.requestDataFinish());
                    return;
                }
                // The uploaded URL becomes the new cover through the edit request, which is still
                // issued from this background thread.
                createFamily(url, null, null);
            }
        }).start();

    }

    /**
     * 处理部落详情相关的事件
     */
    @Override
    public void onEvent(String type, List argument) {
        if (TextUtils.equals(type, "family")) {
            // The first argument is cast to MemberGroup. Its numeric family id is turned into a
            // string to compare with familyId, so events for other families are ignored.
            MemberGroup Group = (MemberGroup) argument.get(0);
            if (TextUtils.equals(familyId, "" + Group.getFamily_id())) {
                view.onMemberGroupChanged(Group);
            }
        }
    }

    /**
     * Lets the adapter's invite tile reach the view through the presenter.
     */
    public void showInvite() {
        view.onInviteRequested();
    }

    public void exitFamily() {
        // Leaving uses familyId. The server's message is toasted first, and the view hears of the
        // exit only on success.
        familyApi.requestFamilyQuit(familyId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (!checkCallbackData(object, true)) {
                    return;
                }
                view.showToast(object.getError_reason());
                if (object.isSuccess()) {
                    view.onFamilyExited();
                }
            }
        });
    }

}
