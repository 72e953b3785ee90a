/*
 * Shows a user's profile data and sends taps on its rows to other pages. addViewAction binds one
 * shared listener to nine views. That listener ignores taps until user is set, then branches on
 * the view id, and for several rows on isSelf, to call the presenter's router. getPresenter lazily
 * builds both the UserDataPresenter and an ImageLoader. onCreateContent inflates the layout and
 * looks up its child views into local variables.
 */
package c.y.l.m.userdetail.userdata;

import userdata.UserDataPresenter;
import userdata.UserDataView;

import widget.OnNormalClickListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenter;
import app.base.ImageLoader;

import c.y.l.m.live.dialog.LivePrepareDialogCyl;
import c.y.l.m.userdetail.R;

import com.app.activity.BaseFragment;
import com.app.model.form.UserForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;
import com.bravatro.kiwi.view.TagGroup;

import clipboard.ClipboardUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDataCylFragment extends BaseFragment implements UserDataView {

    public UserDataPresenter presenter;
    public ImageLoader listPresenter;
    /**
     * Holds at most one live-prepare dialog; each own-profile tap on the live row closes and drops
     * the old one before showing a new one.
     */
    public LivePrepareDialogCyl livePrepareDialog;//直播准备
    public User user;
    public boolean isSelf; // 是否是自己 true 是自己查看，false 是他人查看
    /**
     * When its from field equals "fromlive", the live row finishes the host activity instead of
     * opening a room.
     */
    public UserForm userForm;

    /**
     * 添加View事件
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.rl_personal_info, clickListener);
        setViewClickListener(R.id.rl_personal_tag, clickListener);
        setViewClickListener(R.id.rl_hobbies, clickListener);
        setViewClickListener(R.id.rl_live, clickListener);
        setViewClickListener(R.id.rl_authentication, clickListener);
        setViewClickListener(R.id.rl_noble, clickListener);
        setViewClickListener(R.id.tv_copy_uid, clickListener);
        setViewClickListener(R.id.rl_family, clickListener);
        setViewClickListener(R.id.arl_medal, clickListener);
    }

    /**
     * Builds a fresh local UserForm from the current user's id, sex, nickname and avatar URL and
     * passes it to the router's openMedal, leaving the userForm field unchanged. It needs a
     * non-null user, which the click listener checks before calling it.
     */
    public final void editUserInfo() {
        UserForm userForm = new UserForm();
        userForm.setUserid(user.getId());
        userForm.setSex(user.getSex());
        userForm.setNickName(user.getNickname());
        userForm.setAvatar_url(user.getAvatar_url());
        presenter.getRouter().openMedal(userForm);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // Every branch below reads user, so taps that arrive before user is set are dropped.
            if (user == null) {
                return;
            }
            if (id == R.id.rl_personal_info) {
                if (isSelf) {
                    presenter.getRouter().openEditInfoPage();
                } else {
                    presenter.getRouter().openUserProfile(user.getId());
                }
            } else if (id == R.id.rl_personal_tag || id == R.id.rl_hobbies) {
                if (!isSelf) {
                    // Stores true under "AutoScroolPosition" in the app controller before opening
                    // another user's profile. The tag and hobby rows set it, but the info row does
                    // not.
                    presenter.getAppController().putValue("AutoScroolPosition", true);
                    presenter.getRouter().openUserProfile(user.getId());
                } else {
                    // 自己查看个人信息
                    presenter.getRouter().openEditInfoPage();
                }
            } else if (id == R.id.rl_live) {
                // When the screen was opened from a live room, this shows a toast and finishes the
                // activity instead of opening a room again. The return skips the branches below.
                if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
                    showToast("已在当前直播间");
                    getActivity().finish();
                    return;
                }
                //跳转对方所在直播间
                if (!isSelf) {
                    // The viewed user is converted with toRoom into a one-room list, wrapped in a
                    // LiveRoomP and passed to openLiveRoom.
                    List<Room> list = new ArrayList<>();
                    list.add(user.toRoom());
                    LiveRoomP p = new LiveRoomP();
                    p.setRooms(list);
                    presenter.getRouter().openLiveRoom(p);
                } else {
                    if (livePrepareDialog != null) {
                        livePrepareDialog.close();
                        livePrepareDialog = null;
                    }
                    livePrepareDialog = new LivePrepareDialogCyl(getContext());
                    livePrepareDialog.show();
                }
            } else if (id == R.id.rl_authentication) {
                //本人且认证状态为 -1 或 2 时才响应
                if (isSelf && (user.getReal_person_status() == -1 || user.getReal_person_status() == 2)) {
                    presenter.getRouter().openMyAuthentication();
                }
            } else if (id == R.id.rl_noble) {
                if (!isSelf) {
                    // Another user's noble page opens only when their URL is non-empty; the
                    // own-profile case uses a fixed route instead.
                    if (!TextUtils.isEmpty(user.getNoble_client_url())) {
                        presenter.getRouter().openUrl(user.getNoble_client_url());
                    }
                } else {
                    presenter.getRouter().openUrl("url://m/users/my_noble");
                }
            } else if (id == R.id.tv_copy_uid) {
                // Concatenating with "" turns the id into its string form before it is copied.
                ClipboardUtil.copy("" + user.getId());
                showToast(R.string.copy_success);
            } else if (id == R.id.rl_family) {
                // A null family ignores the tap; otherwise the family id is passed on as a string.
                if (user.getFamily() != null) {
                    presenter.getRouter().openFamilyDetail(String.valueOf(user.getFamily().getId()));
                }
            } else if (v.getId() == R.id.arl_medal) {//勋章墙
                editUserInfo();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserDataPresenter(this);
        }
        if (listPresenter == null) {
            // The ImageLoader is built with -1 at the same time as the presenter, but only the
            // presenter is returned.
            listPresenter = new ImageLoader(-1);
        }
        return presenter;
    }

    /**
     * 处理逻辑和UI的入口,需要实现这个初始化布局
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_data_cyl);
        //个人信息标签
        TagGroup infoTag = (TagGroup) findViewById(R.id.personal_info_tags);
        //兴趣爱好
        TagGroup tagHobbies = (TagGroup) findViewById(R.id.tag_hobbies);
        //礼物墙
        RecyclerView giftRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
        //直播状态
        SVGAImageView svgaLiveStatus = (SVGAImageView) findViewById(R.id.svga_live_status);
        //家族等级
        LevelView ivFamilyLevel = (LevelView) findViewById(R.id.iv_family_level);
        //标签
        AutoSvgaImageView ivTag = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        //id标签
        SVGAImageView svgaUidTag = (SVGAImageView) findViewById(R.id.svga_uid_tag);
        //勋章墙
        RecyclerView rvMedal = (RecyclerView) findViewById(R.id.rv_medal);
    }
}
