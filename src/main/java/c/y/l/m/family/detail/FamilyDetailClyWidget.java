/*
 * Displays one family's detail page and keeps it in step with a FamilyPresenter, which loads the
 * Family and reports back through the FamilyDetailView callbacks. Loading starts on each resume
 * and on pull-to-refresh. onFamilyLoaded rebuilds the header, stats, level bar, voice room, guide,
 * tag and role-dependent settings rows from that one Family object. Taps on any registered view go
 * to a single click listener that dispatches on view id. Edits made on other screens come back
 * through onActivityResult, and pushed member-group changes come back through
 * onMemberGroupChanged. The presenter's cached family, family id and current user are the shared
 * state that nearly every handler reads.
 */
package c.y.l.m.family.detail;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import clipboard.ClipboardUtil;

import ui.ViewHelper;

import guide.GuideComponent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.family.R;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GuideInfo;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.views.LevelView;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.family.detail.FamilyDetailView;
import app.family.detail.FamilyMemberAdapter;
import app.family.detail.FamilyPresenter;

import app.base.BasePresenter;
import app.base.ImageLoader;

import dialog.AlertDialog;

import widget.ConfirmCallback;
import widget.OnNormalClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 家族详情
 **/
public class FamilyDetailClyWidget extends BaseWidget implements FamilyDetailView, OnRefreshListener {
    public ImageView coverView;
    public ImageView avatarView;
    public ImageView guideAnchorView;
    public View titleView;
    public ImageView backView;
    public ImageView moreView;
    public TextView dailyBonusView;
    public ProgressBar levelProgress;
    public SVGAImageView tagView;
    public RecyclerView membersList;
    public ImageLoader imageLoader;

    public LevelView levelView;
    public FamilyMemberAdapter membersAdapter;
    public FamilyPresenter presenter;
    public SwitchButton touristSwitch;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque white.
     */
    public int scrollThreshold = DisplayHelper.dp2px(240);
    /**
     * Request codes compared against requestCode in onActivityResult; editRequestCode is also
     * passed when opening the family editor, so that result lands in the matching branch.
     */
    public int finishRequestCode = 0x16;
    public int editRequestCode = 0x17;
    /**
     * True until the first onResume, so only the first load is flagged as the initial one; later
     * resumes and pull-to-refresh pass false.
     */
    public boolean firstResume = true;

    /**
     * Maps the switch state to the 1/0 value setVisitorPattern takes. onFamilyLoaded sets the
     * switch with setCheckedNoEvent, so binding server state does not echo back through this
     * listener.
     */
    public CompoundButton.OnCheckedChangeListener touristCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setVisitorPattern(isChecked ? 1 : 0);
        }
    };

    // Created on construction but never attached to the scroll view.
    private final NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The title stays hidden until the scroll passes half the threshold. Below the
            // threshold, alpha grows linearly: with a threshold of 720 px, y = 540 gives
            // 540/720*255 = 191. At y = 360 the alpha would be 127, but the bar is still GONE
            // there.
            int y = Math.abs(scrollY);
            if (y <= scrollThreshold / 2) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
            if (y <= scrollThreshold) {
                int gap = (int) (y / (float) scrollThreshold * 255);
                titleView.setBackgroundColor(Color.argb(gap, 0xFF, 0xFF, 0xFF));
            } else {
                titleView.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            }
        }
    };

    public FamilyDetailClyWidget(Context context) {
        super(context);

    }

    public FamilyDetailClyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyDetailClyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNicknameUpdated() {
        // Re-reads the nickname from the presenter's current user, so it reflects whatever
        // updateNickname stored.
        setText(R.id.tv_vest, presenter.getCurrentUser().getNickname());
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before any findViewById below. The presenter must already
        // exist, and only getPresenter assigns it.
        loadLayout(R.layout.widget_family_detail_cly);
        String familyId =getParamStr();
        presenter.setFamilyId(familyId);
        titleView = findViewById(R.id.rl_title);
        NestedScrollView scrollView = findViewById(R.id.scrollview);
        membersList = findViewById(R.id.recyclerview_members);
        dailyBonusView = findViewById(R.id.tv_daily_bonus);
        coverView = findViewById(R.id.iv_family_cover);
        avatarView = findViewById(R.id.iv_conver);

        levelView = findViewById(R.id.iv_family_level);
        guideAnchorView = findViewById(R.id.iv_voice_room_guide);
        moreView = findViewById(R.id.iv_more);
        levelProgress = findViewById(R.id.pb_level);
        backView = findViewById(R.id.iv_back);

        tagView = findViewById(R.id.svga_tag);
        touristSwitch = findViewById(R.id.sb_tourist);

        // Refresh only; the members list is fixed horizontal, with no paging, so load-more stays
        // off.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        ViewHelper.getInstance().applyFeedback(mActivity, moreView);
        ViewHelper.getInstance().applyFeedback(mActivity, backView);
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        presenter.loadFamily(firstResume);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadFamily( firstResume);
        firstResume = false;
    }

    @Override
    public void onFamilyLoadFailed(Family family) {
        // A failed load does not retry in place: it reloads the whole page through the router
        // after 200 ms.
        refreshDelayed(200);
    }

    public void refreshDelayed(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getRouter().refreshPage("");
            }
        }, delay);
    }

    @Override
    public void onFamilyLoaded(Family family) {
        // A dissolved family only gets the notice dialog. The code below that reveals root_view is
        // skipped, and confirming the dialog refreshes the page.
        if (family.isFamilyDissolution()) {
            showNoticeDialog(family.getStatus_text());
            return;
        }
        bindFamilyHeader(family);
        setVisibility(R.id.root_view, View.VISIBLE);
        setText(R.id.tv_family_id, "ID:" + family.getId());
        setText(R.id.tv_week_rank, String.valueOf(family.getWeek_rank()));
        setText(R.id.tv_rank, String.valueOf(family.getRank()));
        setText(R.id.tv_active, family.getActive_score_text());
        List<User> members = family.getMembers();
        if (members != null) {
            // The count shown is the server's user_num, not the size of the members list; the list
            // is only checked for null.
            setText(R.id.tv_family_members, String.format("家族成员(%d)", family.getUser_num()));
        }

        levelView.setLevel(family.getLevel_info());
        int iv_members_right = R.id.iv_members_right;
        // The tourist branch below sets this arrow's visibility again, so its choice is the one
        // that remains.
        setVisibility(iv_members_right, presenter.getMembers2().size() > 0);
        membersAdapter.notifyDataSetChanged();

        setVisibility(dailyBonusView, family.isInFamily());
        setDailyBonusw(family.isSign_in());
        setBottomButton(family);
        updateLevelProgress(family.getLevel_info());
        // The tourist layout needs both the user being a tourist and tourist support being on. It
        // hides the more menu and members arrow, and the click handlers for those also return
        // early for tourists.
        if (family.isTourist() && presenter.isFamilyTouristSupported()) {
            setVisibility(R.id.all_tourist, View.VISIBLE);
            setVisibility(R.id.iv_more, View.GONE);
            setVisibility(iv_members_right, View.GONE);
        } else {
            setVisibility(R.id.all_tourist, View.GONE);
            setVisibility(R.id.iv_more, View.VISIBLE);
            setVisibility(iv_members_right, View.VISIBLE);
        }

        FamilyVoiceRoomP voice_room = family.getVoice_room();
        // An id of 0 counts as no voice room, the same as a null object.
        if (voice_room == null || voice_room.getId() == 0) {
            setVisibility(R.id.rl_voice_room, View.GONE);
            setVisibility(R.id.iv_family_voice_status, View.GONE);
        } else {
            setVisibility(R.id.rl_voice_room, View.VISIBLE);
            setVisibility(R.id.iv_family_voice_status, View.VISIBLE);
            imageLoader.showRoundResourceImage(R.mipmap.icon_family_details_voice_room_status, (ImageView) findViewById(R.id.iv_family_voice_status));
            setVisibility(R.id.tv_is_private, voice_room.isIs_open());
            imageLoader.showImageDefault(voice_room.getAvatar_url(), (ImageView) findViewById(R.id.iv_voice_room_avatar));
            setText(R.id.tv_voice_room_name, voice_room.getTheme());
            // The room description is treated as HTML markup, not plain text.
            setText(R.id.tv_voice_room_content, Html.fromHtml(voice_room.getDescription()));
        }

        GuideInfo guide_info = family.getGuide_info();
        if (guide_info == null || TextUtils.isEmpty(guide_info.getImage_url())) {
            setVisibility(R.id.iv_voice_room_guide, View.GONE);
            setVisibility(R.id.view_family_setting2, View.GONE);
        } else {
            setVisibility(R.id.iv_voice_room_guide, View.VISIBLE);
            setVisibility(R.id.view_family_setting2, View.VISIBLE);
            imageLoader.showImageDefault(guide_info.getImage_url(), (ImageView) findViewById(R.id.iv_voice_room_guide));
            // The guide is only built when a guide image exists and the per-user preference is
            // still true. Posting to the anchor delays building until the anchor has been laid
            // out, so the highlight has a position.
            if (shouldShowLantaRenGuide()) {
                guideAnchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideBuilder builder = new GuideBuilder(getActivity());
                        builder.setShape(HighlightShape.NOLIGHT);
                        builder.addHighlight(guideAnchorView, new GuideComponent(R.layout.guide_family_detail, R.id.iv_point));
                        builder.setOnDismissListener(new GuideView.DismissListener() {
                            @Override
                            public void dismiss() {
                                // Dismissing the guide clears the preference, so it is shown at
                                // most once per user.
                                disableLantaRenGuide();
                            }
                        });
                        builder.enableAutoNext();
                        builder.startWhenLaidOut();
                    }
                });
            }
        }

        TagInfo tag = family.getTag();
        if (tag == null) {
            setVisibility(R.id.svga_tag, View.INVISIBLE);
            // Stopping the animation and clearing the drawable keeps a tag from an earlier load
            // from staying on screen after a reload returns no tag.
            tagView.stopAnimation();
            tagView.setImageDrawable(null);
        } else {
            setVisibility(R.id.svga_tag, View.VISIBLE);
            if (tag.isSvga()) {
                tagView.loadUrl(tag.getTag_url());
            } else {
                imageLoader.showImageDefault(tag.getTag_url(), tagView);
            }
        }

        // Every role-dependent settings row is hidden first, then re-shown by role. A reload after
        // a role change therefore leaves no stale rows. Non-members get none of them, and the
        // settings header is hidden too.
        int rl_vest = R.id.rl_vest;
        setVisibility(rl_vest, View.GONE);
        int view_vest = R.id.view_vest;
        setVisibility(view_vest, View.GONE);
        int rl_auth_member = R.id.rl_auth_member;
        setVisibility(rl_auth_member, View.GONE);
        int view_auth_member = R.id.view_auth_member;
        setVisibility(view_auth_member, View.GONE);
        int rl_edit = R.id.rl_edit;
        setVisibility(rl_edit, View.GONE);
        int rl_tourist = R.id.rl_tourist;
        setVisibility(rl_tourist, View.GONE);
        int view_tourist = R.id.view_tourist;
        setVisibility(view_tourist, View.GONE);
        if (family.isInFamily()) {
            setVisibility(rl_vest, View.VISIBLE);
            setVisibility(view_vest, View.VISIBLE);
            setText(R.id.tv_vest, presenter.getCurrentUser().getNickname());
            // Patriarchs and elders can review membership applications. When tourist support is
            // on, they also get the tourist toggle, whose state comes from isOpenTourist.
            if (family.isPatriarch() || family.isElder()) {
                setVisibility(rl_auth_member, View.VISIBLE);
                setVisibility(view_auth_member, View.VISIBLE);
                if (presenter.isFamilyTouristSupported()) {
                    setVisibility(rl_tourist, View.VISIBLE);
                    setVisibility(view_tourist, View.VISIBLE);
                    touristSwitch.setCheckedNoEvent(family.isOpenTourist());
                }
            }

            // Only the patriarch gets the edit row; openFamilyEdit checks the same role again
            // before opening the editor.
            if (family.isPatriarch()) {
                setVisibility(rl_edit, View.VISIBLE);
            }
            updateAuthTip(family);
        } else {
            setVisibility(R.id.view_family_setting, View.GONE);
            setVisibility(R.id.tv_family_setting, View.GONE);
        }
    }

    @Override
    public void onFamilyUpdated(Family family) {
        // Marks the daily bonus as done and refreshes only the level and rank figures, not the
        // whole page. It then posts integer event 19 on the default EventBus for other
        // subscribers.
        setDailyBonusw(true);
        updateLevelProgress(family.getLevel_info());

        setText(R.id.tv_week_rank, String.valueOf(family.getWeek_rank()));
        setText(R.id.tv_rank, String.valueOf(family.getRank()));
        setText(R.id.tv_active, family.getActive_score_text());
        EventBus.getDefault().post(19);
    }

    @Override
    public void onFamilyExited() {
        // Exiting only broadcasts integer event 41; this widget does not finish itself here.
        EventBus.getDefault().post(41);
    }

   private void setBottomButton(Family family) {
        if (family.isInFamily()) {
            setVisibility(R.id.tv_chat, View.VISIBLE);
            setVisibility(R.id.tv_apply, View.GONE);
        } else {
            setVisibility(R.id.tv_chat, View.GONE);
            setVisibility(R.id.tv_apply, View.VISIBLE);
        }
    }

    public final void updateLevelProgress(Level level_info) {
        // A zero fraction sets the bar to 0 and skips the division. The level labels keep whatever
        // text they had before.
        if (level_info == null || level_info.getFraction() == 0) {
            levelProgress.setProgress(0);
        } else {
            setText(R.id.tv_pb_level_min, "lv." + level_info.getLevel());
            // The next-level label is capped at max_level: at level 10 with max 10 it reads
            // "lv.10", not "lv.11".
            int i = level_info.getLevel() + 1;
            setText(R.id.tv_pb_level_next, "lv." + Math.min(i, level_info.getMax_level()));
            setText(R.id.tv_pb_pr, level_info.getMolecule() + "/" + level_info.getFraction());
            float v1 = level_info.getMolecule() / (float) level_info.getFraction();
            // Rounds up, so any progress shows at least 1%. For example, 37/120 = 0.308, giving
            // 30.8 and then 31.
            int v = (int) Math.ceil(v1 * 100);
            levelProgress.setProgress(v);
        }
    }

    /**
     * Paired with disableLantaRenGuide below.
     */
    public final boolean shouldShowLantaRenGuide() {
        // Defaults to true, so the guide shows until disableLantaRenGuide writes false through
        // the same user-id keyed preference.
        return SPManager.getInstance().getUserIdBoolean("family_detail_open_voice_room", true);
    }

    public final void disableLantaRenGuide() {
        SPManager.getInstance().putUserIdBoolean("family_detail_open_voice_room", false);
    }

    public final void bindFamilyHeader(Family family) {
        if (coverView != null) {
            // The cover is a transformed copy of the avatar bitmap. A null fetch result or a null
            // transform leaves the current cover in place.
            imageLoader.fetchBitmap(family.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    if (obj == null) {
                        return;
                    }
                    Bitmap bitmap = imageLoader.transformBitmap(getContext(), obj, 2);
                    if (bitmap != null) {
                        coverView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        imageLoader.showImageDefault(family.getAvatar_url(), avatarView);
        setText(R.id.tv_family_name, family.getName());
        // The announcement is hidden only when it is empty and the viewer is not the patriarch.
        // The patriarch sees the placeholder text instead, so an unset announcement is still
        // visible to the one who can set it.
        if (TextUtils.isEmpty(family.getDescriptions()) && !family.isPatriarch()) {
            setVisibility(R.id.tv_announcement_title, View.GONE);
            setVisibility(R.id.tv_announcement, View.GONE);
        } else {
            int tv_announcement = R.id.tv_announcement;
            setText(tv_announcement, TextUtils.isEmpty(family.getDescriptions()) ? "未设置" : family.getDescriptions());
            setVisibility(R.id.tv_announcement_title, View.VISIBLE);
            setVisibility(tv_announcement, View.VISIBLE);
        }

    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_members_right, clickListener);
        setViewOnClick(R.id.tv_chat, clickListener);
        setViewOnClick(R.id.tv_daily_bonus, clickListener);
        setViewOnClick(R.id.tv_apply, clickListener);
        setViewOnClick(R.id.iv_family_doubt, clickListener);
        setViewOnClick(R.id.all_tourist, clickListener);
        setViewOnClick(R.id.tv_copy, clickListener);
        setViewOnClick(R.id.rl_vest, clickListener);
        setViewOnClick(R.id.rl_auth_member, clickListener);
        setViewOnClick(R.id.rl_voice_room, clickListener);
        setViewOnClick(R.id.iv_voice_room_guide, clickListener);
        setViewOnClick(R.id.rl_edit, clickListener);
        // This widget handles refresh itself through onRefresh.
        smartRefreshLayout.setOnRefreshListener(this);
        touristSwitch.setOnCheckedChangeListener(touristCheckListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and kept. The image loader, however, is replaced on every
        // call.
        if (presenter == null) {
            presenter = new FamilyPresenter(this);
        }
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    public final void openFamilyMore() {
        // Does nothing until a family has loaded, and does nothing for tourists, matching the
        // tourist layout that hides this button.
        if (presenter.getFamily() == null) {
            return;
        }
        if (presenter.getFamily().isTourist()) {
            return;
        }
        presenter.getRouter().openFamilyMoreDialog(presenter.getFamily());
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_voice_room) {
                if (presenter.getFamily() == null || presenter.getFamily().getVoice_room() == null) {
                    return;
                }

                FamilyVoiceRoomP voice_room = presenter.getFamily().getVoice_room();
                // Opens the room only when it has a redirect URL; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(voice_room.getRedirect_url())) {
                    presenter.getRouter().openUrl(voice_room.getRedirect_url());
                }
            } else if (v.getId() == R.id.iv_voice_room_guide) {
                GuideInfo guide_info = presenter.getFamily().getGuide_info();
                if (guide_info != null && !TextUtils.isEmpty(guide_info.getRedirect_url())) {
                    presenter.openWeex(guide_info.getRedirect_url());
                }
            } else if (v.getId() == R.id.iv_more) {
                openFamilyMore();
            } else if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_members_right) {
                if (presenter.getFamily() == null) {
                    return;
                }
                if (presenter.getFamily().isTourist()) {
                    return;
                }
                presenter.getRouter().openFamilyMembers(presenter.getFamily());
            } else if (v.getId() == R.id.tv_chat) {
                Family family;
                // Chat can open before the family loads by building a stub Family holding only the
                // id. That requires the stored family id to be a decimal integer string, because
                // Integer.parseInt throws otherwise.
                if (presenter.getFamily() == null) {
                    family = new Family();
                    family.setId(Integer.parseInt(presenter.getFamilyId()));
                } else {
                    family = presenter.getFamily();
                }
                presenter.getRouter().openFamilyChat(family);
            } else if (v.getId() == R.id.tv_daily_bonus) {
                if (presenter.getFamily().isInFamily()) {
                    presenter.fetchFamilyStatus();
                }
            } else if (v.getId() == R.id.tv_apply) {
                // The button shown to non-members triggers presenter.exitFamily.
                presenter.exitFamily();
            } else if (v.getId() == R.id.iv_family_doubt) {
                presenter.getRouter().openWebPage("url://m/product_channels/family_member_explain", true);
            } else if (v.getId() == R.id.all_tourist) {
                presenter.getRouter().openFamilyChat(presenter.getFamily());
            } else if (v.getId() == R.id.tv_copy) {
                // Copies the presenter's family id string, the same id the header shows after
                // "ID:".
                ClipboardUtil.copyText(presenter.getFamilyId());
                showToast(R.string.copy_success);
            } else if (v.getId() == R.id.rl_vest) {
                if (presenter.getCurrentUser() == null) {
                    return;
                }
                // Sets an app-controller flag before opening the nickname editor. The edited name
                // comes back in the requestCode 17 branch of onActivityResult under the "str"
                // extra.
                presenter.getAppController().putValue("edit_nickname_show_commit_btn", "true");
                presenter.getRouter().openNickName(presenter.getCurrentUser().getNickname());
            } else if (v.getId() == R.id.rl_auth_member) {
                if (presenter.getFamily() == null) {
                    return;
                }
                // Opens the application list by family id, but only after a family has loaded.
                presenter.getRouter().openFamilyApply(presenter.getFamilyId());
            } else if (v.getId() == R.id.rl_edit) {
                openFamilyEdit();
            }
        }
    };

    @Override
    public void onInviteRequested() {
        ShareParam param = new ShareParam();
        // Shares the family by its id with type "family" through the friend picker.
        param.setId(presenter.getFamilyId());
        param.setType("family");
        presenter.getRouter().openSelectFriendList(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored for every request
        // code.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 15) {
            // Picked images replace the cover and avatar and are uploaded
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                // Prefers the compressed file when one exists. Each selected image is shown at
                // once in both cover and avatar and uploaded, so with several picks the last one
                // remains displayed.
                String physicalPath = media.getPath();
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    physicalPath = media.getCompressPath();
                }
                imageLoader.showCachedImage(physicalPath, coverView);
                imageLoader.showCachedImage(physicalPath, avatarView);
                presenter.uploadAvatar(physicalPath);
            }
        } else if (requestCode == finishRequestCode) {
            finish();
        } else if (requestCode == 17) {
            String nickname = data.getStringExtra("str");
            if (TextUtils.isEmpty(nickname)) {
                return;
            }
            // Skips the request when the name is empty or unchanged. A successful update later
            // refreshes the label through onNicknameUpdated.
            if (TextUtils.equals(nickname, presenter.getCurrentUser().getNickname())) {
                return;
            }
            presenter.updateNickname(nickname);
        } else if (requestCode == editRequestCode) {
            // The edited family is read back from the app controller's stored "family" value. It
            // is pushed to the presenter before the header is rebound from it.
            Family family = (Family) presenter.getAppController().getStoredValue("family", true);
            presenter.updateFamilyInfo(family);
            bindFamilyHeader(family);
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // onFamilyLoaded calls notifyDataSetChanged on membersAdapter, so this setup has to run
        // before the first load result arrives. The adapter reads its data through the presenter
        // it is given.
        membersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        membersAdapter = new FamilyMemberAdapter(presenter);
        membersList.setAdapter(membersAdapter);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh spinner whenever a request finishes, whether it was started by
        // a pull or by onResume.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void setDailyBonusw(boolean open) {
        // The selected state is what marks the bonus as already claimed.
        dailyBonusView.setSelected(open);
    }

    public final void updateAuthTip(Family family) {
        // The tip row only toggles visibility; its text is not set here, only whether
        // auth_num_text is non-empty.
        if (!TextUtils.isEmpty(family.getAuth_num_text())) {
            setVisibility(R.id.tv_tip, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_tip, View.GONE);
        }
    }

    public final void openFamilyEdit() {
        if (presenter.getFamily() == null) {
            return;
        }
        if (presenter.getFamily().isPatriarch()) {
            // Passing editRequestCode routes the editor's result to the matching branch of
            // onActivityResult.
            presenter.getRouter().openEditFamilyInfo(presenter.getFamily(), editRequestCode);
        }
    }

    public final void showNoticeDialog(String content) {
        AlertDialog dialog = new AlertDialog(getContext(), content);
        dialog.setConfirmText(getString(R.string.got_it));
        dialog.setConfirmCallback(confirmListener);
        dialog.show();
    }

    public ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            // Confirming any notice dialog reloads the page through the router.
            presenter.getRouter().refreshPage("");
        }
    };

    @Override
    public void onMemberGroupChanged(MemberGroup memberGroup) {
        if (memberGroup.isKick()) {
            // A kick reloads the family as a non-initial load, so membership-dependent rows are
            // rebuilt.
            presenter.loadFamily( false);
        } else if (memberGroup.isDisband()) {
            showNoticeDialog(memberGroup.getContent());
        } else if (memberGroup.isUpdateName()) {
            // The cached family's name is updated too, so screens opened from it later show the
            // new name, not only the label.
            if (presenter.getFamily() != null) {
                presenter.getFamily().setName(memberGroup.getContent());
            }
            setText(R.id.tv_family_name, memberGroup.getContent());
        } else if (memberGroup.isAuthRemind()) {
            Family family = presenter.getFamily();
            if (family == null) {
                return;
            }

            // The reminder text is stored on the cached family before updateAuthTip reads it to
            // decide the tip's visibility.
            family.setAuth_num_text(memberGroup.getContent());
            updateAuthTip(family);
        }
    }

}
