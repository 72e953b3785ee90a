/*
 * Shows one user's profile page and lets the viewer act on it: follow, chat, call, send gifts,
 * play the voice intro and open related pages. onCreateContent finds the views, addViewAction
 * wires one shared click listener plus the scroll, refresh and banner listeners, and onAfterCreate
 * reads the UserForm parameter, decides whether the page is the viewer's own and sets up the
 * dynamic strip. Each onResume and each pull-to-refresh asks the presenter to load the user, and
 * the presenter answers through UserDetailView callbacks such as bindUserInfo, bindFollow and
 * showDynamics. Click handlers and menus act on the presenter's current User, and isSelf switches
 * many sections between owner and visitor behavior.
 */
package c.y.l.m.userdetail.userdetail;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import widget.OnNormalClickListener;
import widget.ConfirmCallback;

import session.AppSession;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import c.y.l.m.userdetail.R;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.form.UserForm;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.LevelInfo;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.Mount;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.TaskGuide;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecoration;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.app.views.WGridLayoutManager;
import com.app.views.WLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.TagGroup;
import com.bravatro.kiwi.view.UidTagView;

import dialog.MonologueDialog;
import app.dialog.RemarkDialog;
import preview.PreviewParam;
import svgacallback.SvgaCallback;

import audio.play.AudioPlayer;

import app.base.BasePresenter;
import app.base.ImageLoader;

import detail.UserDetailPresenter;
import detail.UserDetailView;
import detail.InfoTagAdapter;

import giftlist.GiftListAdapter;
import giftaction.GiftActionHelper;

import clipboard.ClipboardUtil;
import util.DateUtils;
import viewutil.ViewPoster;

import callback.ResultCallback;
import weex.WeexResponse;


import java.util.ArrayList;
import java.util.List;

import medal.MedalAdapter;

import dialogs.ActionSheetDialog;
import dialog.AlertDialog;

import actionsheet.ActionSheetItem;

/**
 * Serves as the presenter's view, taking loaded data through the UserDetailView callbacks, and as
 * the gift panel's callback; the public listener fields further down are built with the instance
 * and attached in addViewAction and onAfterCreate.
 */
public class UserDetailCylWidget extends BaseWidget implements UserDetailView, GiftView.GiftCallback {

    /**
     * Created lazily by playVoice and released and set to null on pause, on destroy and on a stop
     * tap; the download callback checks it for null, so a release during the download means
     * nothing plays.
     */
    public AudioPlayer voicePlayer;
    /**
     * Id of the profiled user, copied from the UserForm in onAfterCreate and used for every load,
     * gift send and dynamic page opened from here.
     */
    public int userId;
    public ImageView moreIcon;
    public RecyclerView medalList;
    public RelativeLayout titleBar;
    public NestedScrollView scrollView;
    public SVGAImageView nameplateTag;
    public AnsenTextView voiceLengthText;
    public AnsenTextView voiceLikeNum;
    public ImageView refreshGiftView;
    public LevelView fortuneLevel;
    public LevelView charmLevel;
    public SVGAImageView voiceStatusAnim;
    public SVGAImageView accostAnim;
    public SVGAImageView accostGuideAnim;
    public ImageView userBg;
    public ImageView redPacketIcon;
    public AnsenTextView followButton;
    public SVGAImageView familyTag;
    public AnsenTextView ageText;
    public ImageView nobleIcon;
    public ImageView authIcon;
    public ImageView realNameIcon;
    public SVGAImageView mountAnim;
    public RecyclerView infoTagList;
    /**
     * Adapter and infoTags share one list instance, handed over in onCreateContent and refilled in
     * place by setInfoTags, so the field must not be reassigned.
     */
    public InfoTagAdapter infoTagAdapter;
    public List<TagInfo> infoTags;
    public BannerAdapter bannerAdapter;
    public ViewPager bannerPager;
    public ViewGroup pageIndicator;
    public UserDetailPresenter presenter;
    public ImageLoader imageLoader;
    /**
     * Launch parameter; when it is null or not a UserForm, onAfterCreate closes the widget before
     * anything else runs.
     */
    public UserForm bindUser;
    /**
     * True when userId equals the signed-in user's id; it decides between edit actions for the
     * owner and follow, chat and gift actions for visitors.
     */
    public boolean isSelf;
    public LevelView familyLevel;
    public GiftView giftView;
    public ImageView lantaRenStatus;
    public AutoSvgaImageView livingAnim;
    public View titleTopView;
    public TagGroup hobbyTags;
    public RecyclerView giftList;
    public AnsenTextView giftButton;
    public GiftListAdapter giftAdapter;
    public DynamicAdapter dynamicAdapter;
    public RecyclerView dynamicList;
    /**
     * Entry source taken from the form, with the stored "open" value as a fallback when the form
     * carries none.
     */
    public String from;
    /**
     * Set when the add-remark menu item opens the dialog; bindNames dismisses it and clears the
     * field once the presenter reports the new names.
     */
    public RemarkDialog remarkDialog;
    /**
     * Built once by showMonologueDialog and reused afterwards, so onActivityResult can push edited
     * text into the same instance.
     */
    public MonologueDialog monologueDialog;
    /**
     * Becomes true at the end of the first bindUserInfo; until then the owner's edit button does
     * nothing.
     */
    public boolean isLoaded = false;


    public UserDetailCylWidget(Context context) {
        super(context);
    }

    public UserDetailCylWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailCylWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onAfterCreate() {
        // A parameter of the wrong type makes the cast throw, and the widget closes instead of
        // crashing.
        try {
            bindUser = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        }

        if (bindUser == null) {
            finish();
            return;
        }

        userId = bindUser.userid;
        // Reads the signed-in user through presenter, so getPresenter must already have created
        // it; onCreateContent must also have run, since dynamicList and the other views are used
        // below.
        isSelf = userId == presenter.getSelfUser().getId();
        from = bindUser.from;
        // An empty source falls back to the value stored under "open"; a null stored value leaves
        // from null.
        if (TextUtils.isEmpty(from)) {
            from = (String) presenter.getAppController().getStoredValue("open", true);
        }
        // The owner gets the edit icon, no bottom action bar and no title-bar more button;
        // visitors get the more icon and the bar. The hobby section title changes to match.
        if (isSelf) {
            setImageResource(moreIcon, R.mipmap.icon_edit_profile_cyl);
            setVisibility(R.id.ll_bottom, INVISIBLE);
            setVisibility(R.id.iv_title_more, GONE);
            setText(R.id.tv_hobbies, "我的标签");
        } else {
            setImageResource(moreIcon, R.mipmap.icon_more_cyl);
            setVisibility(R.id.ll_bottom, VISIBLE);
            setText(R.id.tv_hobbies, "个人标签");
        }

        // The gift panel is bound to the profiled user here, before any gift can be chosen.
        if (giftView != null) {
            giftView.init(mActivity, userId, null, false);
        }
        if (null != accostAnim) {
            accostAnim.loadAsset("svga_userdetail_accost_heart.svga");
        }
        setText(R.id.tv_dynamic_title, isSelf ? "我的动态" : "最新动态");

        // The dynamic strip scrolls horizontally; dynamicScrollListener asks the presenter for
        // more items once the last loaded one is fully in view.
        LinearLayoutManager mFamilyLayoutManager = new WLinearLayoutManager(getContext());
        mFamilyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        dynamicList.setLayoutManager(mFamilyLayoutManager);
        // The adapter gets the presenter and isSelf, and taps come back through
        // dynamicClickListener, which opens different pages for owner and visitor.
        dynamicAdapter = new DynamicAdapter(presenter, isSelf);
        dynamicAdapter.setOnDynamicClickListener(dynamicClickListener);
        dynamicList.setAdapter(dynamicAdapter);
        dynamicList.addOnScrollListener(dynamicScrollListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates presenter and imageLoader only on the first call and returns the same presenter
        // afterwards, so later methods can use both without null checks.
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        // Only inflates and configures views; no user data is bound until the presenter calls
        // bindUserInfo.
        loadLayout(R.layout.user_detail_widget_cyl);
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        moreIcon = findViewById(R.id.iv_more);
        redPacketIcon = findViewById(R.id.iv_redpacket);
        medalList = findViewById(R.id.rv_medal);
        bannerPager = findViewById(R.id.vp_banner);
        nobleIcon = findViewById(R.id.iv_noble);
        ageText = findViewById(R.id.tv_age);
        realNameIcon = findViewById(R.id.iv_real_name);
        authIcon = findViewById(R.id.iv_auth);
        userBg = findViewById(R.id.iv_user_bg);
        followButton = findViewById(R.id.tv_follow_title);
        giftView = findViewById(R.id.giftview);
        giftView.setCallback(this);
        SVGAImageView nameplate = findViewById(R.id.svga_tag);
        nameplateTag = findViewById(R.id.svga_nameplate_tag);
        pageIndicator = findViewById(R.id.ll_page);
        voiceLengthText = findViewById(R.id.tv_voice_lenth_time);
        voiceLikeNum = findViewById(R.id.tv_voice_likenum);
        refreshGiftView = findViewById(R.id.iv_voice_like);
        fortuneLevel = findViewById(R.id.lv_fortune);
        charmLevel = findViewById(R.id.lv_charm);
        voiceStatusAnim = findViewById(R.id.svga_voice_status);
        accostAnim = findViewById(R.id.svga_accost);
        accostGuideAnim = findViewById(R.id.svga_accost_guide);
        mountAnim = findViewById(R.id.iv_mount_svga);
        SVGAImageView uidTag = findViewById(R.id.svga_uid_tag);
        lantaRenStatus = findViewById(R.id.iv_voice_room_status);
        livingAnim = findViewById(R.id.svga_living);
        titleTopView = findViewById(R.id.rl_title_top);
        // Pull-to-refresh is on and load-more off; a pull goes to onRefresh, and requestDataFinish
        // stops the spinner when the load ends.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        infoTagList = (RecyclerView) findViewById(R.id.recyclerview_info_tags);
        infoTags = new ArrayList<>();
        // Three-column grid with 5 dp spacing; the item animator is removed so that refilling the
        // list with notifyDataSetChanged does not animate.
        infoTagList.setItemAnimator(null);
        infoTagList.setLayoutManager(new WGridLayoutManager(getActivity(), 3));
        infoTagList.addItemDecoration(new SpaceItemDecoration(Util.dip2px(5), 0, 0));
        infoTagList.setAdapter(infoTagAdapter = new InfoTagAdapter(getContext(), infoTags));
        familyLevel = (LevelView) findViewById(R.id.iv_family_level);
        familyTag = findViewById(R.id.iv_family_tag);
        hobbyTags = (TagGroup) findViewById(R.id.tag_hobbies);
        giftList = (RecyclerView) findViewById(R.id.gift_recyclerview);
        giftButton = findViewById(R.id.tv_bottom_gift);
        RecyclerView albums = (RecyclerView) findViewById(R.id.recyclerview_album);
        dynamicList = (RecyclerView) findViewById(R.id.recyclerview_dynamic);
        // Pads the top title area by the status bar height, since the status bar was made
        // transparent above.
        statusbar.StatusBarHelper.getInstance().setPadding(getActivity(), titleTopView);
    }


    @Override
    public void addViewAction() {
        // The scroll listener fades the title bar in as the page scrolls down.
        scrollView.setOnScrollChangeListener(scrollListener);
        // Every tap goes to the single clickListener, which branches on the view id; an id not
        // registered here never reaches it.
        setViewOnClick(R.id.iv_redpacket, clickListener);
        setViewOnClick(R.id.rl_gift, clickListener);
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.iv_guard, clickListener);
        setViewOnClick(R.id.rl_voice, clickListener);
        setViewOnClick(R.id.tv_voice_likenum, clickListener);
        setViewOnClick(R.id.tv_bottom_gift, clickListener);
        setViewOnClick(R.id.tv_bottom_call, clickListener);
        setViewOnClick(R.id.svga_voice_status, clickListener);
        setViewOnClick(R.id.rl_authentication, clickListener);
        setViewOnClick(R.id.tv_follow_title, clickListener);
        setViewOnClick(R.id.acl_charm_container, clickListener);
        setViewOnClick(R.id.acl_fortune_container, clickListener);
        setViewOnClick(R.id.iv_mount_svga, clickListener);
        setViewOnClick(R.id.rl_free_chat_num, clickListener);
        setViewOnClick(R.id.tv_copy_uid, clickListener);
        setViewOnClick(R.id.rl_noble, clickListener);
        setViewOnClick(R.id.rl_family, clickListener);
        setViewOnClick(R.id.rl_hobbies, clickListener);
        setViewOnClick(R.id.tv_edit, clickListener);
        setViewOnClick(R.id.rl_dynamic, clickListener);
        setViewOnClick(R.id.rl_info_tags, clickListener);
        setViewOnClick(R.id.rl_album, clickListener);
        setViewOnClick(R.id.tv_authentication, clickListener);
        setViewOnClick(R.id.rl_medal, clickListener);
        setViewOnClick(R.id.view_medal_top_click, clickListener);
        setViewOnClick(R.id.rl_live_status, clickListener);
        smartRefreshLayout.setOnRefreshListener(this);
        // Page changes move the selected indicator dot; the adapter starts with no albums and gets
        // them in setVpBanner.
        bannerPager.addOnPageChangeListener(onEmptyCallback);
        bannerAdapter = new BannerAdapter(mActivity, null);
        bannerAdapter.setOnAlbumClickListener(albumListener);
        // Keeps up to three pages on each side of the current one alive while swiping.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on pages opened from here appear on return; the
        // progress indicator is shown until the load reports back.
        showProgress();
        presenter.loadUser(userId);
        // Auto-scroll restarts on each resume.
        if (bannerAdapter != null) {
            bannerAdapter.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a playing voice animation and restores the stopped icon, then frees the player;
        // the next play builds a new one.
        if (voiceStatusAnim != null && voiceStatusAnim.isAnimating()) {
            voiceStatusAnim.stopAnimation(true);
            voiceStatusAnim.setAnimation(null);
            voiceStatusAnim.setBackgroundResource(R.mipmap.icon_userdetail_voice_stop_cyl);
        }

        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        // Same load as onResume, driven by the pull gesture.
        presenter.loadUser(userId);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter first, then the gift panel and the player; the fields are nulled
        // so late callbacks see nothing to act on.
        presenter.release();
        if (giftView != null) {
            giftView.destroy();
        }
        giftView = null;
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the widget through finish, which also detaches the presenter, and the key is
        // still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The refresh spinner is stopped after every finished request, whether the request came
        // from a pull or from onResume.
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void finish() {
        // Every close path in this class (bad parameter, back key, back buttons, seal dialog) goes
        // through this method, so the presenter is always detached before the base class closes.
        presenter.onDetach();
        super.finish();
    }

    @Override
    public void bindUserInfo(User user) {
        // Results that arrive after the activity can no longer be used are dropped.
        if (!Util.isActivityUseable(mActivity)) {
            return;
        }
        UidTagView uidTagView = (UidTagView) findViewById(R.id.uid_tag_view);
        uidTagView.setShowLabel(true);
        uidTagView.setUser(user);
        // The red packet icon appears only when a task guide with a profile icon URL exists and is
        // hidden otherwise.
        if (null != user.getTask_guide() && !TextUtils.isEmpty(user.getTask_guide().getProfile_icon_url())) {
            imageLoader.showImageDefault(user.getTask_guide().getProfile_icon_url(), redPacketIcon);
            redPacketIcon.setVisibility(VISIBLE);
        } else {
            redPacketIcon.setVisibility(GONE);
        }

        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        // When a remark exists, the account nickname is also shown on its own line with the "昵称："
        // prefix; bindNames repeats this rule after a remark change.
        if (!TextUtils.isEmpty(user.getRemark())) {
            setVisibility(R.id.tv_real_name, VISIBLE);
            setText(R.id.tv_real_name, "昵称：" + user.getNickname());
        } else {
            setVisibility(R.id.tv_real_name, GONE);
        }

        ageText.setText(user.getAge());
        ageText.DO7(user.isMan(), true);
        ageText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(user.getSub_noble_icon_url())) {
            imageLoader.showImageDefault(user.getSub_noble_icon_url(), nobleIcon);
            setVisibility(nobleIcon, VISIBLE);

        } else {
            setVisibility(nobleIcon, GONE);
        }

        // Following hides the follow button in the title and selects the bottom button, which then
        // opens the gift panel instead of following; bindFollow applies the same rule.
        if (user.isFollowing()) {
            giftButton.setSelected(true);
            setVisibility(R.id.tv_follow_title, GONE);
        } else {
            giftButton.setSelected(false);
            followButton.DO7(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow_title, VISIBLE);
        }
        int locationId = R.id.tv_location;
        // The location text exists only when a city is set: city "A" with location text "B" gives
        // "A·B", city "A" alone gives "A", and no city gives an empty string whatever the location
        // text.
        String locationText = TextUtils.isEmpty(user.getCity_name()) ? "" : user.getCity_name() + (TextUtils.isEmpty(user.getLocation_text()) ? "" : ("·" + user.getLocation_text()));
        setText(locationId, locationText);
        // The line stays visible when either part is non-empty.
        if (TextUtils.isEmpty(user.getCity_name()) && TextUtils.isEmpty(user.getLocation_text())) {
            setVisibility(locationId, GONE);
        } else {
            setVisibility(locationId, View.VISIBLE);
        }
        //财富魅力和点赞
        LevelInfo fortune_level_info = user.getFortune_level_info();
        // With no fortune info the whole container is hidden; otherwise level 0, or a missing
        // LevelView, shows the zero placeholder instead of the level badge.
        if (fortune_level_info == null) {
            setVisibility(R.id.acl_fortune_container, View.GONE);
        } else {
            setVisibility(R.id.acl_fortune_container, View.VISIBLE);
            if (fortuneLevel == null || fortune_level_info.getLevel() == 0) {
                setVisibility(R.id.tv_lv_fortune_value_zero, View.VISIBLE);
                setVisibility(R.id.lv_fortune, View.GONE);
            } else {
                fortuneLevel.setLevel(user.getFortune_level_info());
                setVisibility(R.id.lv_fortune, View.VISIBLE);
                setVisibility(R.id.tv_lv_fortune_value_zero, View.GONE);
            }
        }

        LevelInfo charm_level_info = user.getCharm_level_info();
        // Charm follows the same rule as fortune: no info hides the container, level 0 shows the
        // zero placeholder.
        if (charm_level_info == null) {
            setVisibility(R.id.acl_charm_container, View.GONE);
        } else {
            setVisibility(R.id.acl_charm_container, View.VISIBLE);
            if (charmLevel == null || charm_level_info.getLevel() == 0) {
                setVisibility(R.id.tv_lv_charm_value_zero, View.VISIBLE);
                setVisibility(R.id.lv_charm, View.GONE);
            } else {
                charmLevel.setLevel(user.getCharm_level_info());
                setVisibility(R.id.lv_charm, View.VISIBLE);
                setVisibility(R.id.tv_lv_charm_value_zero, View.GONE);
            }
        }

        // The like count block shows only when the server sends a non-empty praise number.
        if (!TextUtils.isEmpty(user.getPraise_num())) {
            setText(R.id.tv_like_value, user.getPraise_num());
            setVisibility(R.id.acl_like_container, View.VISIBLE);
        } else {
            setVisibility(R.id.acl_like_container, View.GONE);
        }


        ClipboardUtil.loadNameplate(nameplateTag, user.getNameplate_url());
        // A super number is shown as a two-color span; without one, the plain numeric id is shown
        // in a fixed gray.
        if (!TextUtils.isEmpty(user.getSuper_number())) {
            setText(R.id.tv_uid, utils.ClipboardUtil.buildSpan("UID: ", user.getSuper_number(), "#838394", "#FFDF5A", 13, 13));
        } else {
            setText(R.id.tv_uid, "UID: " + String.valueOf(user.getId()));
            setTextColor(R.id.tv_uid, Color.parseColor("#E6656581"));
        }
        // With an audio URL the voice row, like count, like button and divider are shown, the
        // duration is formatted and the like button's selected state follows whether the viewer
        // liked it.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            setText(R.id.tv_voice_lenth_time, DateUtils.formatDuration(user.getAudio_duration()));
            refreshGiftView.setSelected(user.isIs_like_audio());
            voiceStatusAnim.setImageResource(R.mipmap.icon_userdetail_voice_stop_cyl);
            setVisibility(R.id.tv_voice_likenum, View.VISIBLE);
            setVisibility(R.id.rl_voice_like, View.VISIBLE);
            setVisibility(R.id.rl_voice, View.VISIBLE);
            setVisibility(R.id.view_voice_line, View.VISIBLE);
            voiceLikeNum.setText(String.valueOf(user.getAudio_like_num()));
            // Visitors may hear the voice automatically; autoPlayVoice allows at most one
            // automatic start per widget, so refreshes do not replay it.
            if (!isSelf) {
                autoPlayVoice();
            }
        }
        // For the owner, any audio status other than 1 overrides the row above: status 0 shows the
        // status text from the user, -1 and 2 show the record icon with "录制语音", and like count,
        // divider and like button are hidden.
        if (isSelf) {
            if (user.getAudio_status() != 1) {
                setVisibility(R.id.rl_voice, View.VISIBLE);
                if (user.getAudio_status() == 0) {
                    setText(voiceLengthText, user.getAudio_status_text());
                } else if (user.getAudio_status() == -1 || user.getAudio_status() == 2) {
                    voiceStatusAnim.setImageResource(R.mipmap.icon_userdetail_voice_record_cyl);
                    setText(voiceLengthText, "录制语音");
                }
                setVisibility(voiceLengthText, View.VISIBLE);
                setVisibility(R.id.tv_voice_likenum, View.GONE);
                setVisibility(R.id.view_voice_line, View.GONE);
                setVisibility(R.id.rl_voice_like, View.GONE);
            }
        }

        // For visitors with guide_ring set, the guide animation plays once, 3000 ms after binding.
        if (null != accostGuideAnim && user.isGuide_ring() && !isSelf) {
            accostGuideAnim.setLoops(1);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    accostGuideAnim.loadAsset("svga_userdetail_accost_heart_guide.svga");
                }
            }, 3000);
        }
        // The live badge shows only while the user is living; tapping it opens the room for
        // visitors.
        if (user.isLiving()) {
            livingAnim.loadAsset("svga_liveing.svga");
            setVisibility(R.id.rl_live_status, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_live_status, View.GONE);
        }
        // bindMedals reads presenter.getUser() rather than the argument, so it relies on the
        // presenter holding the user being bound.
        bindMedals();
        bindGuard(user.getGuard_info());
        // The mount image is shown when an image URL exists; nothing here hides it again on a
        // later bind.
        if (null != user.getMount_info() && !TextUtils.isEmpty(user.getMount_info().getImage_url())) {
            imageLoader.showImageDefault(user.getMount_info().getImage_url(), mountAnim);
            mountAnim.setVisibility(VISIBLE);
        }

        // From here on the owner's edit button works.
        isLoaded = true;
        // A sealed account shows the status text in a dialog whose confirm button closes the
        // widget.
        if (user.isSealAccount()) {
            AlertDialog dialog = new AlertDialog(getContext(), user.getStatus_text());
            dialog.setConfirmText(getString(R.string.got_it));
            dialog.setConfirmCallback(confirmListener);
            dialog.show();
        }
        // Banner, badges, info tags, monologue, family, noble row, personal tags, gifts and albums
        // are bound in turn from the same user.
        setVpBanner(user);
        setRealPersonAuth(user);
        setInfoTags(user);
        setMonologue(user.getMonologue());
        setFamily(user.getFamily());
        setNoble(user);
        setPersonalTags(user);
        setGiftList(user.getUser_gifts());
        setAlbum(user.getAlbums());

        // The free chat row shows only for a count above 0; its text reads the count from the
        // presenter's user, e.g. 2 gives "聊天卡X2".
        setVisibility(R.id.rl_free_chat_num, user.getFree_chat_num() <= 0 ? false : true);
        setText(R.id.tv_free_chat_num, "聊天卡X" + presenter.getUser().getFree_chat_num());
    }

    @Override
    public void refreshGifts() {
        // Clears and reloads the panel's contents without showing it.
        if (null != giftView) {
            giftView.clear();
            giftView.refresh();
        }
    }

    @Override
    public void bindFollow(User user) {
        // Same follow rule as in bindUserInfo, used when only the follow state changed.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow_title, GONE);
            giftButton.setSelected(true);
        } else {
            followButton.DO7(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow_title, VISIBLE);
            giftButton.setSelected(false);
        }
    }

    public void getUserFeedSealStatus() {
        // Signed-in users with noble level 8 or above go through presenter.openFeedSeal; everyone
        // else gets the action menu at once with status -1, which leaves out the feed-forbidden
        // item.
        if (presenter.getSelfUser().getNoble_level() >= 8) {
            presenter.openFeedSeal();
        } else {
            showActionMenuInternal(-1);
        }
    }

    @Override
    public void showActionMenu(int status) {
        // Entry point for the presenter to show the menu with a feed status it has fetched.
        showActionMenuInternal(status);
    }

    private void setMonologue(String content) {
        // Only shows the row for non-empty text; empty text leaves the row as it was.
        if (!TextUtils.isEmpty(content)) {
            setVisibility(R.id.rl_monologue, VISIBLE);
            setText(R.id.tv_monologue, content);
        }
    }

    private void setRealPersonAuth(User user) {
        // Each badge is only ever made visible here, never hidden.
        if (user.isAuthIdCard()) {
            setVisibility(authIcon, VISIBLE);
        }
        if (user.isRealAuthPerson()) {
            setVisibility(realNameIcon, VISIBLE);
        }
    }

    public void setNoble(User user) {

        // The noble row shows only on the owner's own page while the owner is not noble; every
        // other case hides it.
        if (user.isNoble()) {
            setVisibility(R.id.rl_noble, GONE);
        } else {
            if (isSelf) {
                setVisibility(R.id.rl_noble, VISIBLE);
            } else {
                setVisibility(R.id.rl_noble, GONE);
            }

        }
    }

    @Override
    public void showDynamics(List<Dynamic> dynamics, int dynamic_num) {
        // The adapter is told to redraw before the empty check, so it redraws even when the
        // section stays hidden.
        if (null != dynamicAdapter) {
            dynamicAdapter.notifyDataSetChanged();
        }
        // For visitors, a null or empty list returns here with the section left as it was; the
        // owner always sees the section with the count, so they can post.
        if (null == dynamics || dynamics.size() == 0) {
            if (!isSelf) {
                return;
            }
            dynamics = new ArrayList<>();
        }
        setVisibility(R.id.rl_dynamic, VISIBLE);
        setText(R.id.tv_dynamic_num, String.valueOf(dynamic_num));
    }

    @Override
    public void showHeartMenu(String monologue) {
        // The presenter calls this to show the monologue dialog with the given text.
        showMonologueDialog(monologue);
    }

    @Override
    public void bindNames(User user) {
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        if (!TextUtils.isEmpty(user.getRemark())) {
            setVisibility(R.id.tv_real_name, VISIBLE);
            setText(R.id.tv_real_name, "昵称：" + user.getNickname());
        } else {
            setVisibility(R.id.tv_real_name, GONE);
        }

        // bindNames is called after a remark change, so the remark dialog, if open, is closed and
        // dropped here.
        if (null != remarkDialog) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    @Override
    public void showDialogButtons(AbilitiesP response) {
        // The menu is shown only when the response has at least one dialog button.
        if (response != null && response.getDialog() != null && response.getDialog().size() >= 1) {
            showDialogMenu(response.getDialog());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 26 rebinds the page from the signed-in user, and 16 reloads the profiled
        // user through the presenter.
        if (requestCode == 26) {
            bindUserInfo(presenter.getSelfUser());
        } else if (requestCode == 16) {
            presenter.loadUser(userId);
        } else if (requestCode == 28) {
            // Request code 28 carries the new monologue under "str"; it reaches the dialog only
            // when the text is non-empty and the dialog exists.
            String content = data.getStringExtra("str");
            if (!TextUtils.isEmpty(content) && null != monologueDialog) {
                monologueDialog.setData(presenter.getUser(), content);
            }
        } else if (requestCode == 25 && data.getExtras() != null) {
            boolean isFollow = data.getExtras().getBoolean("IS_FOLLOW");
            presenter.getUser().setFollowing(isFollow);
            bindFollow(presenter.getUser());
        }
    }

    public final void playVoice(boolean click) {
        // The message passed to checkPlayLimit is set only when the page was opened with from
        // "fromlive"; otherwise it stays 0.
        int message = 0;
        if (null != bindUser) {
            if (TextUtils.equals(bindUser.from, "fromlive")) {
                message = R.string.video_audio_using;
            }
        }

        // On true nothing plays and no animation starts; click tells whether a tap or auto-play
        // asked for playback.
        if (AppSession.getInstance().checkPlayLimit(click, message)) {
            return;
        }
        if (voicePlayer == null) {
            voicePlayer = new AudioPlayer(voicePlayListener);
        }
        // The audio is downloaded first; playback is posted through voiceStatusAnim so it runs on
        // that view's thread, and voicePlayer is checked again because onPause or a stop tap may
        // have released it meanwhile.
        DownloadUtil.load(presenter.getUser().getAudio_url(), new ResultCallback() {
            @Override
            public void weexCallback(final String path, WeexResponse weexResponse) {
                if (TextUtils.isEmpty(path) || voicePlayer == null || voiceStatusAnim == null) {
                    return;
                }
                voiceStatusAnim.post(new Runnable() {
                    @Override
                    public void run() {
                        if (voicePlayer != null) {
                            // voicePlaying is passed before it is set, so the first playback gets
                            // false and every later one gets true.
                            voicePlayer.startPlayback(getContext(), "file://" + path, null, false, false, voicePlaying);
                            voicePlaying = true;
                        }

                    }
                });
            }
        });
        // The play animation starts at once, before the download finishes.
        playVoiceAnim();
    }

    public final void playVoiceAnim() {
        if (voiceStatusAnim != null) {
            voiceStatusAnim.loadAsset("svga_user_detail_voice_play.svga");
        }
    }

    public void setGiftList(List<Gift> gifts) {
        // With gifts, a fresh four-column adapter is built on each bind and the row shown; the row
        // is never hidden here.
        if (gifts != null && gifts.size() > 0) {
            giftList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            giftAdapter = new GiftListAdapter(getActivity(), gifts, giftClickListener);
            giftList.setAdapter(giftAdapter);
            giftAdapter.notifyDataSetChanged();
            setVisibility(R.id.rl_gift, VISIBLE);
        }
        // The subtitle is set even without gifts, with the lit count highlighted: 3 of 20 reads
        // "(已点亮3/20)".
        setText(R.id.tv_gift_subtitle, Html.fromHtml("(已点亮<font color ='#FFDA66'>" + presenter.getUser().getUser_gift_num() + "</font>/" + presenter.getUser().getGift_total_num() + ")"));

    }

    public void setAlbum(List<Album> albums) {
    }

    public final void bindMedals() {
        User user = presenter.getUser();
        List<Medals> medals_info = user.getMedals();
        // The title carries the collected medal count on a second line in two colors and sizes.
        setText(R.id.tv_medal_title, utils.ClipboardUtil.buildTitle("荣耀殿堂", "\n已收集" + user.getMedal_num() + "枚", "#6A482E", "#BDA290", 14, 11, true, false));
        // With no medals the list is left untouched, so an adapter from an earlier bind stays.
        if (medals_info != null && medals_info.size() > 0) {
            MedalAdapter medalAdapter = new MedalAdapter(getContext(), medals_info);
            LinearLayoutManager mGridLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
            mGridLayoutManager.setStackFromEnd(true);
            medalList.setLayoutManager(mGridLayoutManager);
            medalList.setAdapter(medalAdapter);
        }
    }

    public void setInfoTags(User user) {
        // Refills the list shared with InfoTagAdapter in place; gender and age always appear, with
        // "岁" added to the age, and every other field only when non-empty.
        infoTags.clear();
        infoTags.add(new TagInfo("性别", user.getSex_text()));
        infoTags.add(new TagInfo("年龄", user.getAge() + "岁"));
        // Hometown joins province and city: "P" and "C" give "P C", province alone gives "P " and
        // city alone gives "C".
        String hometown = TextUtils.isEmpty(user.getHome_province_name()) ? "" : user.getHome_province_name() + " ";
        hometown += TextUtils.isEmpty(user.getHome_city_name()) ? "" : user.getHome_city_name();
        if (!TextUtils.isEmpty(hometown)) {
            infoTags.add(new TagInfo("家乡", hometown));
        }
        if (!TextUtils.isEmpty(user.getCity_name())) {
            infoTags.add(new TagInfo("所在地", user.getCity_name()));
        }
        if (!TextUtils.isEmpty(user.getOccupation())) {
            infoTags.add(new TagInfo("职业", user.getOccupation()));
        }
        if (!TextUtils.isEmpty(user.getHeight_text())) {
            infoTags.add(new TagInfo("身高", user.getHeight_text()));
        }
        if (!TextUtils.isEmpty(user.getWeight_text())) {
            infoTags.add(new TagInfo("体重", user.getWeight_text()));
        }
        if (!TextUtils.isEmpty(user.getPhysique())) {
            infoTags.add(new TagInfo("体型", user.getPhysique()));
        }
        if (!TextUtils.isEmpty(user.getAttractive_part())) {
            infoTags.add(new TagInfo("魅力部位", user.getAttractive_part()));
        }
        if (!TextUtils.isEmpty(user.getIncome())) {
            infoTags.add(new TagInfo("年收入", user.getIncome()));
        }
        if (!TextUtils.isEmpty(user.getEducation())) {
            infoTags.add(new TagInfo("学历", user.getEducation()));
        }
        if (!TextUtils.isEmpty(user.getMarriage())) {
            infoTags.add(new TagInfo("情感状态", user.getMarriage()));
        }
        // The adapter gets the same list again and redraws.
        if (null != infoTagAdapter) {
            infoTagAdapter.setData(infoTags);
            infoTagAdapter.notifyDataSetChanged();
        }
    }

    public void setPersonalTags(User user) {
        // Tags and styles are built in parallel lists, one style per tag, so TagGroup can pair
        // them by index.
        ArrayList<TagGroup.TagStyle> iterable = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        // Seven groups at two tags each give at most 14 tags, in this group order.
        buildPersonalTagList(tags, iterable, user.getPersonal_tags());
        buildPersonalTagList(tags, iterable, user.getSports());
        buildPersonalTagList(tags, iterable, user.getMusics());
        buildPersonalTagList(tags, iterable, user.getFoots());
        buildPersonalTagList(tags, iterable, user.getMovies());
        buildPersonalTagList(tags, iterable, user.getBooks());
        buildPersonalTagList(tags, iterable, user.getTours());
        hobbyTags.setTags(tags, iterable);
        // The section is shown only when some tag exists and is never hidden here.
        if (!tags.isEmpty()) {
            setVisibility(R.id.rl_hobbies, VISIBLE);
        }
    }

    public void buildPersonalTagList(List<String> tagList, List<TagGroup.TagStyle> tagStyle, UserTag userTag) {
        // userTag is dereferenced, so it must not be null; a null list inside it adds nothing.
        if (userTag.getList() != null) {
            for (int i = 0; i < userTag.getList().size(); i++) {
                // Keeps at most two tags per group: a list of five adds indices 0 and 1 and
                // returns at index 2.
                if (i > 1) {
                    return;
                }
                tagList.add(userTag.getList().get(i));
                // Every tag gets the same default colors from string resources.
                tagStyle.add(new TagGroup.TagStyle(getString(R.string.default_tag_back_color), getString(R.string.default_tag_text_color), getString(R.string.default_tag_back_color), getString(R.string.default_tag_back_color)));
            }
        }
    }


    public final void bindGuard(final GuardInfo guard) {
        // A missing guard makes the section INVISIBLE rather than GONE, so it keeps its space.
        if (null != guard) {
            setVisibility(R.id.rl_guard, VISIBLE);
            // Avatar and tag become INVISIBLE when their URLs are empty, keeping the layout in
            // place.
            if (!TextUtils.isEmpty(guard.getAvatar_url())) {
                ImageView avatar = (ImageView) findViewById(R.id.iv_guard_avatar);
                imageLoader.showImageFast(guard.getAvatar_url(), avatar);
                setVisibility(R.id.iv_guard_avatar, VISIBLE);
            } else {
                setVisibility(R.id.iv_guard_avatar, INVISIBLE);
            }
            if (!TextUtils.isEmpty(guard.getDescribe_tag_url())) {
                setVisibility(R.id.iv_guard_tag, VISIBLE);
                imageLoader.showImageDefault(guard.getDescribe_tag_url(), (ImageView) findViewById(R.id.iv_guard_tag));
            } else {
                setVisibility(R.id.iv_guard_tag, INVISIBLE);
            }
            // The eye icon shows only for anonymous_status 1.
            if (guard.getAnonymous_status() == 1) {
                setVisibility(R.id.iv_anonymous_eye, View.VISIBLE);
            } else {
                setVisibility(R.id.iv_anonymous_eye, View.INVISIBLE);
            }
            final SVGAImageView guardView = (SVGAImageView) findViewById(R.id.iv_guard);
            // With an SVGA URL the animation plays once and then the static frame image replaces
            // it when it finishes.
            if (!TextUtils.isEmpty(guard.getSvga_url())) {
                guardView.setLoops(1);
                guardView.setVisibility(VISIBLE);
                guardView.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        imageLoader.showImageDefault(guard.getFrame_url(), guardView);
                        guardView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onPause() {
                    }
                });
                guardView.loadUrl(guard.getSvga_url());
            } else if (!TextUtils.isEmpty(guard.getFrame_url())) {
                imageLoader.showImageDefault(guard.getFrame_url(), guardView);
                guardView.setVisibility(VISIBLE);
            } else {
                // With neither, the default empty-guard image and tag are shown.
                setImageResource(R.id.iv_guard, R.mipmap.userdetail_no_guard_cyl);
                setImageResource(R.id.iv_guard_tag, R.mipmap.userdetail_guard_tag_cyl);
                guardView.setVisibility(VISIBLE);
                setVisibility(R.id.iv_guard_tag, VISIBLE);
            }

        } else {
            setVisibility(R.id.rl_guard, INVISIBLE);
        }
    }


    private void setVpBanner(User user) {
        // With no albums the background image shows instead of the pager and dots.
        if (user.getAlbums() == null || user.getAlbums().size() <= 0) {
            bannerPager.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(INVISIBLE);
            userBg.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(VISIBLE);
            userBg.setVisibility(View.INVISIBLE);
            // Pages and dots are built only while the adapter is empty, so later refreshes keep
            // the first album list.
            if (bannerAdapter != null && bannerAdapter.getCount() <= 0) {
                bannerAdapter.setData(new ArrayList<>(user.getAlbums()));
                pageIndicator.removeAllViews();
                //add indicator view
                for (int i = 0; i < user.getAlbums().size(); i++) {
                    ImageView imageView = new ImageView(mActivity);
                    // The first dot starts selected to match page 0; onEmptyCallback moves the
                    // selection when pages change.
                    if (i == 0) {
                        imageView.setImageResource(R.mipmap.icon_page_select_cyl);
                    } else {
                        imageView.setImageResource(R.mipmap.icon_page_normal_cyl);
                    }

                    // Each dot is 6 dp square with side margins of 6 pixels.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    params.leftMargin = 6;
                    params.rightMargin = 6;
                    pageIndicator.addView(imageView, params);
                }
            }
        }
    }

    private void setImageBackground(int selectItems) {
        // Loops over the presenter's current album count; getChildAt returns null for positions
        // without a dot, which the check skips. Selecting 2 with four dots marks dot 2 and resets
        // 0, 1 and 3.
        for (int i = 0; i < presenter.getUser().getAlbums().size(); i++) {

            ImageView imageView = (ImageView) pageIndicator.getChildAt(i);
            if (imageView != null) {
                imageView.setBackgroundDrawable(null);
                if (i == selectItems) {
                    imageView.setImageResource(R.mipmap.icon_page_select_cyl);
                } else {
                    imageView.setImageResource(R.mipmap.icon_page_normal_cyl);
                }

            }
        }
    }

    private void setFamily(Family family) {
        // No family, or the presenter saying family is hidden, hides the whole section.
        if (family == null || presenter.isFamilyHidden()) {
            setVisibility(R.id.rl_family, GONE);
            return;
        }
        setVisibility(R.id.rl_family, VISIBLE);
        setText(R.id.tv_family_name, family.getName());
        // Member count and rank use buildColoredText, a gray label followed by a lighter 12 dp
        // value.
        setText(R.id.tv_family_num, buildColoredText("人数 ", String.valueOf(family.getUser_num()), "#656581", "#C2C2D3", 12));
        setText(R.id.tv_family_ranking, buildColoredText("总排名 ", String.valueOf(family.getRank()), "#656581", "#C2C2D3", 12));
        // A Level built from the family's level number and icon URL feeds the shared LevelView.
        Level familyLevel = new Level();
        familyLevel.setLevel(family.getLevel());
        familyLevel.setIcon_url(family.getV1_level_icon_url());
        this.familyLevel.setLevel(familyLevel);
        FrameAvatarView userIcon = (FrameAvatarView) findViewById(R.id.iv_family_avatar);
        if (userIcon != null) {
            MLog.d("hm:frameAvatarViewUserDetails" + family.getAvatar_frame_info());
            userIcon.loadAvatar(family.getAvatar_url(), family.getAvatar_frame_info());
        }
        // The voice room icon shows only for voice_room_status 1.
        if (family.getVoice_room_status() == 1) {
            imageLoader.showRoundResourceImage(R.mipmap.icon_voice_room_status, lantaRenStatus);
            setVisibility(lantaRenStatus, VISIBLE);
        } else {
            setVisibility(lantaRenStatus, GONE);
        }
        // Without a tag the method ends here with the tag view left as it was.
        if (family.getTag() == null) {
            return;
        }
        familyTag.setVisibility(VISIBLE);
        // SVGA tags load as animations, others as plain images.
        if (family.getTag().isSvga()) {
            familyTag.loadUrl(family.getTag().getTag_url());
        } else {
            imageLoader.showImageWithPlaceholder(family.getTag().getTag_url(), familyTag, -1);
        }
    }

    /**
     * Cleared by the first autoPlayVoice call, so later binds of the same page never start
     * playback on their own.
     */
    public boolean autoPlayPending = true;
    /**
     * Becomes true after the first playback starts and is passed to the player on each later
     * start.
     */
    public boolean voicePlaying = false;

    public final void autoPlayVoice() {
        if (autoPlayPending) {
            autoPlayPending = false;
            // The preference defaults to true; the voice button's tap handler writes it on
            // visitors' pages, so stopping the voice turns auto-play off for later visits.
            boolean isAutoPlay = SPManager.getInstance().getBoolean("user_voice_auto_play", true);
            if (isAutoPlay) {
                playVoice(false);
            }
        }
    }

    public void showDialogMenu(List<DialogButton> dialogButtons) {
        List<ActionSheetItem> itemList = new ArrayList<>();
        // Each server button becomes a menu item: a lock icon when locked, the price as a
        // parenthesized subtitle, and the button type as the key that menuListener matches, such
        // as "video" or "audio".
        for (DialogButton data : dialogButtons) {
            ActionSheetItem item = new ActionSheetItem(data.getTitle(), R.color.black_color);
            if (data.isIs_lock()) {
                item.setIcon(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(data.getPrice_text())) {
                item.setSubtitle("(" + data.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(data.getType())) {
                item.setKey(data.getType());
            }
            itemList.add(item);
        }
        // The closing cancel item has no key, so menuListener does nothing for it.
        itemList.add(new ActionSheetItem("取消", R.color.other_color));
        ActionSheetDialog dialog = new ActionSheetDialog(getContext(), itemList);
        dialog.setListener(menuListener);
        dialog.show();
    }

    public final void showActionMenuInternal(int status) {

        List<ActionSheetItem> items = new ArrayList<>();
        // Add remark, report, block and follow items always appear; the feed item depends on
        // status.
        items.add(new ActionSheetItem(getString(R.string.add_remark), "add_remark", R.color.black_color));
        // Status 1 adds the forbid label and 0 the unforbid label, both under key "feed_forbidden"
        // with the status as data; any other status, such as -1, adds no feed item.
        if (status == 1) {
            items.add(new ActionSheetItem(getString(R.string.feed_forbidden), "feed_forbidden", R.color.black_color, status));
        } else if (status == 0) {
            items.add(new ActionSheetItem(getString(R.string.feed_unforbidden), "feed_forbidden", R.color.black_color, status));
        }
        items.add(new ActionSheetItem(getString(R.string.report), "report", R.color.black_color));
        // Block and follow labels reflect the current state, so one key toggles either way.
        items.add(new ActionSheetItem(getString(presenter.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", R.color.black_color));
        items.add(new ActionSheetItem(getString(presenter.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", R.color.black_color));
        // The cancel key matches no branch in menuListener.
        items.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity, items);
        dialog.setListener(menuListener);
        dialog.show();
    }

    /**
     * Colors the two parts and sizes them: "人数 " with "12" gives 11 dp text over 0 to 3 and
     * secondSize text over 3 to 5. An empty second part gets zero-length spans.
     */
    public final SpannableStringBuilder buildColoredText(String first, String second, String firstColor, String secondColor, int secondSize) {
        int firstLen = first.length();
        int secondLen = TextUtils.isEmpty(second) ? 0 : second.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(first + second);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(firstColor));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(secondColor));
        spannableString.setSpan(colorSpan1, 0, firstLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, firstLen, firstLen + secondLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(11, true);
        spannableString.setSpan(sizeSpan1, 0, firstLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(secondSize, true);
        spannableString.setSpan(sizeSpan2, firstLen, firstLen + secondLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public final void useFreeChat() {
        presenter.useFreeChat();
    }

    public final void showMonologueDialog(String monologue) {
        // The first call builds the dialog; later calls push the new user and text into the same
        // instance.
        if (monologueDialog == null) {
            monologueDialog = new MonologueDialog(getContext(), presenter.getUser(), monologue, feedbackListener);
        } else {
            monologueDialog.setData(presenter.getUser(), monologue);
        }
        monologueDialog.show();
    }

    public final void openChat() {
        // Builds a chat form from the presenter's user id, sex, nickname and avatar; the medal
        // row's taps lead here.
        User user = presenter.getUser();
        UserForm form = new UserForm();
        form.setUserid(user.getId());
        form.setSex(user.getSex());
        form.setNickName(user.getNickname());
        form.setAvatar_url(user.getAvatar_url());
        presenter.actions().openChat(form);
    }

    @Override
    public void showLikeCount(String data) {
        SVGAImageView svgaImageView = findViewById(R.id.svga_like);
        // Without the like animation view, nothing changes, not even the count.
        if (svgaImageView == null) {
            return;
        }
        voiceLikeNum.setText("" + data);
        // The like button is hidden while the one-loop like animation plays, then shown as
        // selected when it finishes.
        refreshGiftView.setVisibility(INVISIBLE);
        svgaImageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                refreshGiftView.setVisibility(View.VISIBLE);
                refreshGiftView.setSelected(true);
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        });
        svgaImageView.setLoops(1);
        svgaImageView.loadAsset("svag_detail_voice_like.svga");

    }

    @Override
    public void onGiftSelected(Gift gift, String numCount) {
        // Choosing a gift is handed to GiftActionHelper along with this widget.
        GiftActionHelper.onGiftSelected(this, gift, numCount);
    }

    @Override
    public void onGiftSent(Gift gift) {
        if (giftView != null) {
            // After a send, the panel is hidden, the gift is posted for the profiled user, and the
            // user is reloaded so the gift counts refresh.
            giftView.setVisibility(View.GONE);
        }
        ViewPoster.sendGift(gift, null, null, userId);
        presenter.loadUser(userId);
    }


    @Override
    public void onGiftsEmpty() {
        // An empty gift list is handed to GiftActionHelper.
        GiftActionHelper.onGiftsEmpty(this);
    }

    public void onEmptyView() {

    }

    public RemarkDialog.OnRemarkListener remarkListener = new RemarkDialog.OnRemarkListener() {
        @Override
        public void onRemark(String remark) {
            // The new remark goes to the presenter; the updated names come back through bindNames,
            // which closes the dialog.
            presenter.sendRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };

    public MonologueDialog.DialogListener feedbackListener = new MonologueDialog.DialogListener() {
        @Override
        public void onGreeted(User user, int num) {
            // A greeting uses up the free chats: the count is updated to the returned number and
            // the row is hidden.
            presenter.getUser().setFree_chat_num(num);
            setVisibility(R.id.rl_free_chat_num, View.GONE);
        }

        @Override
        public void onMonologueEdit() {
            // Editing opens the monologue page with "user_detail" as the source.
            presenter.actions().openMonologue("user_detail");
        }
    };

    /**
     * 操作菜单点击处理
     */
    public ActionSheetDialog.ActionSheetListener menuListener = new ActionSheetDialog.ActionSheetListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            // Menu items are matched by key; items from showDialogMenu and showActionMenuInternal
            // share this listener.
            if (TextUtils.equals(item.getKey(), "report")) {
                presenter.actions().reportUser(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.toggleBlack();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.followUser();
            } else if ("video".equals(item.getKey())) {
                // When the server button carries a tip popup, error code -2 is set and the
                // presenter handles it instead of a call; otherwise permissions are requested and
                // the call starts.
                DialogButton button = presenter.getDialogButton("video");
                if (button != null && button.getTip_popup() != null) {
                    button.setError_code(-2);
                    presenter.checkCallbackData(button, false);
                    return;
                } else {
                    requestPermissionAndCall("video");
                }
            } else if ("audio".equals(item.getKey())) {
                DialogButton button = presenter.getDialogButton("audio");
                if (button != null && button.getTip_popup() != null) {
                    button.setError_code(-2);
                    presenter.checkCallbackData(button, false);
                    return;
                } else {
                    requestPermissionAndCall("audio");
                }
            } else if (TextUtils.equals("add_remark", item.getKey())) {
                // The remark dialog needs the loaded user; without one, nothing opens.
                if (presenter.getUser() == null) {
                    return;
                }
                remarkDialog = new RemarkDialog(getActivity(), presenter.getUser());
                remarkDialog.setListener(remarkListener);
                remarkDialog.show();
            } else if (TextUtils.equals("feed_forbidden", item.getKey())) {
                // The data holds the status the item was built with, and the request sends the
                // opposite: status 1 sends 0, status 0 sends 1.
                int type = (int) item.getData();
                type = type == 1 ? 0 : 1;
                presenter.setFeedForbidden(type);
            }
        }
    };

    public final void requestPermissionAndCall(final String type) {
        PermissionManager.getInstance().requestPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Only a grant starts loading the call; both denial callbacks leave the page as it
                // is.
                presenter.loadVoice(type);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {

            }
        });
    }

    public ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            // Confirming the sealed-account dialog closes the widget.
            UserDetailCylWidget.this.finish();
        }
    };

    public AudioPlayer.PlaybackListener voicePlayListener = new AudioPlayer.PlaybackListener() {
        @Override
        public void onPlay() {

        }

        @Override
        public void onProgress(int position) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onComplete() {
            // When playback ends the animation is stopped and cleared and the stopped icon comes
            // back.
            voiceStatusAnim.setClearsAfterStop(true);
            voiceStatusAnim.stopAnimation(true);
            voiceStatusAnim.setAnimation(null);
            voiceStatusAnim.setImageResource(R.mipmap.icon_userdetail_voice_stop_cyl);
        }

        @Override
        public void onError(String message) {

        }
    };

    public BannerAdapter.OnAlbumClickListener albumListener = new BannerAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClick(int position) {
            List<Album> albums = presenter.getUser().getAlbums();
            List<LocalMedia> previewImages = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("image/jpeg");
                localMedia.setPath(albums.get(i).getFile_url());
                previewImages.add(localMedia);
            }
            if (presenter.getUser() == null) {
                return;
            }
            // Opens the preview at the tapped position over the user's album list.
            presenter.actions().openPicturePreview(new PreviewParam(presenter.getUser().getId(), "from_album", position, albums));
        }
    };

    public ViewPager.OnPageChangeListener onEmptyCallback = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the selected dot on the shown page.
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            // Every back control returns RESULT_OK with "IS_FOLLOW" set to the current follow
            // state, then closes.
            if (view.getId() == R.id.iv_back || view.getId() == R.id.view_top_left || view.getId() == R.id.iv_title_back) {
                if (null != getActivity()) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("IS_FOLLOW", presenter.getUser() != null && presenter.getUser().isFollowing()));
                }
                finish();
            } else if (view.getId() == R.id.tv_private_message) {
                if (presenter.getUser() == null) {
                    return;
                }
                UserForm form = new UserForm();
                form.setUserid(presenter.getUser().getId());
                form.setAvatar_url(presenter.getUser().getAvatar_url());
                presenter.actions().openChat(form);
            } else if (view.getId() == R.id.tv_bottom_call) {
                // Calls are refused with a toast when the page was opened with from "fromlive".
                if (null != bindUser && TextUtils.equals(bindUser.from, "fromlive")) {
                    showToast("您当前正在观看直播");
                    return;
                }
                presenter.callUser();
            } else if (view.getId() == R.id.tv_bottom_gift) {
                if (presenter.getUser() == null) {
                    return;
                }
                // The bottom button does two jobs. For a followed user it opens the gift panel,
                // freshly loaded; otherwise it follows, unless the user is blacklisted. Its
                // selected state mirrors following (see bindUserInfo and bindFollow).
                if (presenter.getUser().isFollowing()) {
                    if (giftView != null) {
                        giftView.clear();
                        giftView.show();
                    }
                } else {
                    if (presenter.getUser() != null && presenter.getUser().isBlacking()) {
                        showToast("你已经拉黑了TA");
                        return;
                    }
                    presenter.followUser();
                }

            } else if (view.getId() == R.id.iv_guard) {
                User user = presenter.getUser();
                // The guard frame opens its click URL only when the loaded user has guard info
                // with a non-empty URL.
                if (null != user && null != user.getGuard_info() && !TextUtils.isEmpty(user.getGuard_info().getClick_url())) {
                    presenter.openGuard(user.getGuard_info().getClick_url());
                }
            } else if (view.getId() == R.id.rl_accost) {
                presenter.accost();
            } else if (view.getId() == R.id.tv_follow_title) {
                // Blacklisted users cannot be followed; a toast explains instead.
                if (presenter.getUser() != null && presenter.getUser().isBlacking()) {
                    showToast("你已经拉黑了TA");
                    return;
                }
                presenter.followUser();
            } else if (view.getId() == R.id.iv_more || view.getId() == R.id.tv_edit) {
                // The owner opens the edit page, but only after the first bind; visitors go
                // through the feed status check to the action menu.
                if (isSelf) {
                    if (!isLoaded) {
                        return;
                    }
                    presenter.actions().openEditInfoPage();
                } else {
                    getUserFeedSealStatus();
                }
            } else if (view.getId() == R.id.iv_title_more) {
                if (presenter.getUser() == null) {
                    return;
                }
                getUserFeedSealStatus();
            } else if (view.getId() == R.id.svga_voice_status) {
                // For the owner with audio status -1 or 2 the tap opens voice recording; otherwise
                // it toggles playback.
                if (isSelf && presenter.getUser() != null && (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.actions().openAudioTag();
                } else {
                    // While the animation runs the tap stops playback and frees the player; on a
                    // visitor's page it also turns auto-play off, and starting playback there
                    // turns it back on.
                    if (voiceStatusAnim != null && voiceStatusAnim.isAnimating()) {
                        voiceStatusAnim.stopAnimation(true);
                        voiceStatusAnim.setImageResource(R.mipmap.icon_userdetail_voice_stop_cyl);
                        if (voicePlayer != null) {
                            voicePlayer.release();
                        }
                        voicePlayer = null;
                        if (!isSelf) {
                            SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                        }
                    } else {
                        playVoice(true);
                        if (!isSelf) {
                            SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                        }
                    }

                }
            } else if (view.getId() == R.id.rl_voice || view.getId() == R.id.tv_voice_likenum || view.getId() == R.id.tv_voice_lenth_time) {
                // The same owner rule opens recording; status 0 ignores the tap, and every other
                // case is handled by the presenter's onVoiceClick.
                if (isSelf && presenter.getUser() != null && (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.actions().openAudioTag();
                } else {
                    if (presenter.getUser() != null && presenter.getUser().getAudio_status() == 0) {
                        return;
                    }
                    presenter.onVoiceClick();
                }
            } else if (view.getId() == R.id.rl_authentication) {
                if (isSelf) {
                    // Only the owner reacts: statuses -1 and 2 open the authentication page, any
                    // other status shows its status text.
                    if (presenter.getUser().getReal_person_status() != -1 && presenter.getUser().getReal_person_status() != 2) {
                        showToast(presenter.getUser().getReal_person_status_text());
                    } else {
                        presenter.actions().openMyAuthentication();
                    }
                }

            } else if (view.getId() == R.id.acl_fortune_container) {
                if (presenter.getUser() == null) {
                    return;
                }
                // Fortune and charm containers open their click URLs only on the owner's page.
                if (isSelf) {
                    presenter.actions().openUrl(presenter.getUser().getFortune_level_info().getClick_url());
                }

            } else if (view.getId() == R.id.acl_charm_container) {
                if (presenter.getUser() == null) {
                    return;
                }
                if (isSelf) {
                    presenter.actions().openUrl(presenter.getUser().getCharm_level_info().getClick_url());
                }
            } else if (view.getId() == R.id.iv_mount_svga) {
                if (presenter.getUser() == null) {
                    return;
                }
                Mount mount_info = presenter.getUser().getMount_info();
                // The mount opens its click URL only when one is set.
                if (null != mount_info && !TextUtils.isEmpty(mount_info.getClick_url())) {
                    presenter.actions().openUrl(presenter.getUser().getMount_info().getClick_url());
                }

            } else if (view.getId() == R.id.rl_free_chat_num) {
                useFreeChat();
            } else if (view.getId() == R.id.iv_redpacket) {
                if (presenter.getUser() == null) {
                    return;
                }
                // The red packet opens the task guide URL when set; without one, only the owner is
                // sent to the edit page.
                TaskGuide task_guide = presenter.getUser().getTask_guide();
                if (null != task_guide && !TextUtils.isEmpty(task_guide.getProfile_client_url())) {
                    presenter.actions().openUrl(task_guide.getProfile_client_url());
                } else {
                    if (isSelf) {
                        presenter.actions().openEditInfoPage();
                    }
                }
            } else if (view.getId() == R.id.tv_copy_uid) {
                if (presenter.getUser() != null) {
                    // Copies the super number when present, otherwise the numeric id, then
                    // confirms with a toast.
                    if (!TextUtils.isEmpty(presenter.getUser().getSuper_number())) {
                        ClipboardUtil.copy(presenter.getUser().getSuper_number());
                    } else {
                        ClipboardUtil.copy(String.valueOf(presenter.getUser().getId()));
                    }
                    showToast(R.string.copy_success);//复制成功
                }
            } else if (view.getId() == R.id.rl_noble) {
                presenter.actions().openUrl("url://m/users/my_noble");
            } else if (view.getId() == R.id.rl_family) {
                // Without a loaded user or family the create-family page opens; otherwise the
                // family's detail page.
                if (presenter.getUser() == null || presenter.getUser().getFamily() == null) {
                    presenter.actions().openCreateFamily();
                } else {
                    presenter.actions().openFamilyDetail(String.valueOf(presenter.getUser().getFamily().getId()));
                }
            } else if (view.getId() == R.id.rl_hobbies) {
                if (presenter.getUser() == null) {
                    return;
                }
                if (isSelf) {
                    presenter.actions().openEditInfoPage();
                } else {
                    // Visitors' taps set "AutoScroolPosition" in the app controller before opening
                    // the tag page.
                    presenter.getAppController().putValue("AutoScroolPosition", Boolean.TRUE);
                    presenter.actions().openTag();
                }
            } else if (view.getId() == R.id.rl_dynamic) {
                // The owner opens their own dynamics; visitors open the profiled user's list by
                // id.
                if (isSelf) {
                    presenter.actions().openMineDynamic();
                } else {
                    UserForm form = new UserForm();
                    form.setUserid(userId);
                    presenter.actions().openUserDynamic(form);

                }
            } else if (view.getId() == R.id.rl_info_tags) {
                if (isSelf) {
                    presenter.actions().openEditInfoPage();
                } else {
                    presenter.actions().openTag();
                }
            } else if (view.getId() == R.id.rl_album) {
                presenter.actions().openMyAlbum();
            } else if (view.getId() == R.id.rl_gift) {
                presenter.actions().openGiftWall(presenter.getUser());
            } else if (view.getId() == R.id.rl_medal || view.getId() == R.id.view_medal_top_click) {
                openChat();
            } else if (view.getId() == R.id.rl_live_status) {
                // Visitors open the user's live room as a one-room list; the owner's tap does
                // nothing.
                if (!isSelf) {
                    List<Room> rooms = new ArrayList<>();
                    rooms.add(presenter.getUser().toRoom());
                    LiveRoomP param = new LiveRoomP();
                    param.setRooms(rooms);
                    presenter.actions().openLiveRoom(param);
                }
            }
        }
    };

    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // With a 240 dp threshold of 720 px, scrollY 300 keeps the bar gone, 500 shows it at
            // alpha 0.69, and anything past 720 shows it fully opaque.
            int absY = Math.abs(scrollY);
            if (absY <= scrollThreshold / 2) {
                titleBar.setVisibility(GONE);
            } else {
                titleBar.setVisibility(VISIBLE);
            }
            if (absY <= scrollThreshold) {
                float alpha = (float) absY / scrollThreshold;
                titleBar.setAlpha(alpha);

            } else {
                titleBar.setAlpha(1);
            }
        }
    };

    /**
     * Declared after the listener that reads it, which is fine because the value is read only when
     * a scroll happens, after construction.
     */
    public int scrollThreshold = DisplayHelper.dp2px(240);

    public RecyclerView.OnScrollListener dynamicScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            // With 10 loaded items, the last fully visible one at 9 gives 10 - 9 = 1 and triggers
            // a load once scrolling stops; at 8 it gives 2 and does not.
            int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = presenter.getDynamics().size();
            if ((itemCount - lastItem <= 1) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                presenter.loadDynamics();
                //bottom scroll
            }
        }
    };

    public DynamicAdapter.DynamicClickListener dynamicClickListener = new DynamicAdapter.DynamicClickListener() {
        @Override
        public void onDynamicClick(int currentPosition) {
            if (isSelf) {
                // On the owner's page position 0 opens the create page and any other position the
                // owner's dynamic list.
                if (currentPosition == 0) {
                    presenter.actions().openCreateDynamic();
                } else {
                    //all dynamic
                    presenter.actions().openMineDynamic();
                }
            } else {
                // On a visitor's page a known item opens its detail, and a position without one
                // opens the user's dynamic list.
                Dynamic dynamic = presenter.getDynamic(currentPosition);
                if (dynamic != null) {
                    //open dynamic
                    presenter.actions().openDynamicDetailByUserId(dynamic.getId());
                } else {
                    //open dynamic publish
                    UserForm form = new UserForm();
                    form.setUserid(userId);
                    presenter.actions().openUserDynamic(form);
                }
            }
        }
    };

    public GiftListAdapter.OnGiftClickListener giftClickListener = new GiftListAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(int currentPosition) {
            // Any gift in the row opens the gift wall for the loaded user, whatever the position.
            presenter.actions().openGiftWall(presenter.getUser());
        }
    };
}
