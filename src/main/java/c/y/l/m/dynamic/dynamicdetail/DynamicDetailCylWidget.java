/*
 * Shows the detail page for one dynamic. initContentViews reads a UserForm parameter, passes its
 * dynamic id to the presenter, and builds two DynamicDetailListCyl fragments (set up as type 1 and
 * type 2) in a ViewPager under a sliding tab strip. The presenter reports back through the
 * DynamicDetailView callbacks, which refresh the comment adapter, the tab titles and the two
 * fragments. A ChatInputCyl sends comments, and the replyTarget field carries the comment being
 * answered from showCommentInput to onSendText. All action-sheet menus share one listener that
 * dispatches on item keys. EventBus Integer event 18 is posted after a comment is added or
 * deleted, and this widget reloads comments when it receives that event.
 */
package c.y.l.m.dynamic.dynamicdetail;

import detailpresenter.DynamicCommentAdapter;
import detailpresenter.DynamicDetailPresenter;
import detailpresenter.DynamicDetailUtil;
import detailpresenter.DynamicDetailView;

import clipboard.ClipboardUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import c.y.l.m.chatinput.ChatInputCyl;
import c.y.l.m.dynamic.R;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import svgacallback.SvgaCallback;

import app.click.ClickUtil;

import java.util.ArrayList;
import java.util.List;

import pager.TabPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialogs.ActionSheetDialog;

import actionsheet.ActionSheetItem;

/**
 * Dynamic detail page with comment and like tabs and a comment input.
 */
public class DynamicDetailCylWidget extends BaseWidget implements DynamicDetailView, DynamicDetailListCyl.DynamicDetailListListener {

    /**
     * Within this class the field is assigned only in getPresenter, so getPresenter must run
     * before onCreateContent, which dereferences it.
     */
    public DynamicDetailPresenter presenter;
    public RecyclerView recyclerView;
    public DynamicCommentAdapter commentAdapter;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter tabPagerAdapter;
    public DynamicDetailListCyl commentList;
    public DynamicDetailListCyl likeList;
    public AppBarLayout appBar;

    public ChatInputCyl chatInput;
    /**
     * The comment being replied to; null means a top-level comment. It is set by showCommentInput
     * and cleared after a successful send, after a delete, or when the panel hides with empty
     * input.
     */
    public DynamicComment replyTarget;
    /**
     * Adapter position of the last long-pressed comment, which the delete action passes to the
     * presenter; -1 means none.
     */
    public int replyPosition = -1;
    public String dynamicId;
    /**
     * Copied from the UserForm in initContentViews and read in onAfterCreate to decide whether to
     * open the keyboard.
     */
    public boolean needShowSoftInput = false;

    public DynamicDetailCylWidget(Context context) {
        super(context);
    }

    public DynamicDetailCylWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDetailCylWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        // Views are looked up before initContentViews runs, because it attaches the adapter to
        // viewPager and tabLayout.
        loadLayout(R.layout.widget_dynamic_detail_cyl);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        chatInput = findViewById(R.id.chat_input);
        appBar = findViewById(R.id.app_bar);

        // Pull-to-refresh is on and load-more is off. A pull calls onRefresh, and
        // requestDataFinish stops the spinner.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initContentViews();
        boolean isShowTip = presenter.isShowCommentTip();
        setVisibility(R.id.rl_dynamic_comment_tip, isShowTip);
    }

    /**
     * Handles only event 18. This widget posts 18 itself after a comment changes and is
     * registered, so it also receives its own posts.
     */
    @Subscribe
    public void onEventMainThread(Integer type) {
        if(type==18){
            // commentAdapter stays null if initContentViews exited early, so the event is ignored
            // in that case.
            if (commentAdapter == null) return;
            presenter.reloadComments();
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Selects the first tab, and also calls onPageSelected directly so the tab strip's
        // selected state matches the pager.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
        if (chatInput != null && needShowSoftInput) {
            // The keyboard opens after a 500 ms delay rather than immediately, and only when the
            // caller asked for it.
            postDelayed(this::resetChatInputOnCreate, 500);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initContentViews() {
        UserForm userForm;
        // A failed cast, any throwable, or a null parameter each close the page and skip the rest.
        // This leaves recyclerView, commentAdapter and both lists unset.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        } catch (Throwable throwable) {
            finish();
            return;
        }

        if (userForm == null) {
            finish();
            return;
        }
        dynamicId = userForm.dynamicid;
        needShowSoftInput = userForm.isNeedStartShowSofterInput;
        // The id must be set before loadDynamic so the presenter knows what to load.
        presenter.setDynamicId(dynamicId);
        presenter.loadDynamic();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // A grid with a span count of 1 lays rows out as a single column.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        commentAdapter = new DynamicCommentAdapter(getContext(), presenter);
        recyclerView.setAdapter(commentAdapter);


        // The null checks keep existing fragment instances if this method runs again. Type 1 pairs
        // with the comment tab at index 0 and type 2 with the like tab at index 1, matching
        // updateTabCount.
        if (commentList == null) {
            commentList = new DynamicDetailListCyl();
            commentList.setup(1, dynamicId, this);
        }
        if (likeList == null) {
            likeList = new DynamicDetailListCyl();
            likeList.setup(2, dynamicId, this);
        }

        tabPagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        tabPagerAdapter.addFragment(commentList, "评论");
        tabPagerAdapter.addFragment(likeList, "点赞");

        viewPager.setAdapter(tabPagerAdapter);
        // Both pages stay alive, so refresh and onDynamicUpdated always reach a created fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        smartRefreshLayout.setOnRefreshListener(this);

        // Configures the input for text comments only, with the bottom panel and the voice button
        // hidden.
        chatInput.setCallback(chatInputListener);
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
        chatInput.setBtnText("评论");

        setViewOnClick(R.id.iv_dynamic_comment_tip, clickListener);
    }

    @Override
    public DynamicDetailPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        presenter.loadDynamic();
        if (commentList != null) {
            commentList.refresh();
        }
        if (likeList != null) {
            likeList.refresh();
        }
    }

    /**
     * Position -1 or -2 rebinds every row, and any other value rebinds only that row; for example,
     * 3 calls notifyItemChanged(3).
     */
    @Override
    public void onDataChanged(boolean result, int position) {
        if (commentAdapter == null) return;
        if (position == -1 || position == -2) {
            commentAdapter.notifyDataSetChanged();
        } else {
            commentAdapter.notifyItemChanged(position);
        }

        // A positive length limit from the dynamic caps the input. With 0 the previous limit stays
        // in place.
        if (presenter.getDynamic().getComment_length() > 0) {
            chatInput.setMaxEms(presenter.getDynamic().getComment_length());
        }

        // The top-right menu is shown only when the viewer is not the author. It is never hidden
        // again here.
        if (presenter.getCurrentUser().getId() != presenter.getDynamic().getUser().getId()) {
            setVisibility(R.id.view_top_right, View.VISIBLE);
            setVisibility(R.id.iv_top_right, View.VISIBLE);
        }
    }

    @Override
    public void onAccostResult(boolean result, int ret) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // ret is used as an adapter position. findViewByPosition returns null for a row that
            // is off screen, so nothing animates then.
            View firstView = recyclerView.getLayoutManager().findViewByPosition(ret);
            if (firstView != null) {
                SVGAImageView svag_accost = firstView.findViewById(R.id.svga_accost);
                AnsenTextView tv_accost = firstView.findViewById(R.id.tv_accost);

                if (tv_accost == null) return;
                // The label is deselected while the one-shot SVGA animation plays and selected
                // again in onFinished.
                tv_accost.setSelected(false);
                svag_accost.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        tv_accost.setSelected(true);
                    }

                    @Override
                    public void onStep(int frame, double msec) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                svag_accost.setLoops(1);
                svag_accost.playAsset("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void onLikeResult(boolean result, int ret) {
        if (recyclerView != null) {
            View firstView = recyclerView.getLayoutManager().findViewByPosition(ret);
            if (firstView != null) {
                SVGAImageView svag_like = firstView.findViewById(R.id.svga_like);
                AnsenImageView iv_like = firstView.findViewById(R.id.iv_like);
                AnsenTextView tv_like = firstView.findViewById(R.id.tv_like);

                // The count shown comes from the presenter's item at ret, so the presenter must
                // already hold the updated like number.
                tv_like.setText(String.valueOf(presenter.getItem(ret).getLike_num()));
                iv_like.setSelected(false);
                // The static icon is hidden while the like animation plays in its place, then
                // shown selected when the animation finishes.
                iv_like.setVisibility(View.INVISIBLE);
                svag_like.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        iv_like.setVisibility(View.VISIBLE);
                        iv_like.setSelected(true);
                    }

                    @Override
                    public void onStep(int frame, double msec) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                svag_like.setLoops(1);
                svag_like.playAsset("svag_dynamic_like.svga");
            }
        }
    }


    @Override
    public void updateTabCount(int num, int type) {


        String title;
        TextView textView;
        // Type 1 updates tab 0; any other type updates tab 1.
        if (type == 1) {
            title = "评论";
            textView = tabLayout.getTitleView(0);
        } else {
            title = "点赞";
            textView = tabLayout.getTitleView(1);
        }

        // Appends the count in brackets and shrinks only that suffix to 12sp. For title 评论 (length
        // 2) and num 5, the text is 评论(5) (length 5), and the span covers indices 2 to 5, that is
        // "(5)".
        SpannableString span = new SpannableString(title + "(" + num + ")");
        span.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), title.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    @Override
    public void onCommentLongClick(final DynamicComment comment, final int position) {
        // The position is saved for a later delete choice in menuListener.
        replyPosition = position;
        showCommentMenu(comment);
    }

    @Override
    public void onCommentClick(final DynamicComment comment, final int position) {
        // Tapping one's own comment opens a plain comment input instead of a reply to oneself.
        if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            showCommentInput(null);
            return;
        }
        showCommentInput(comment);
    }

    @Override
    public void handleItemClick(int position) {
        DynamicDetailUtil.handleItemClick(this, position);
    }

    @Override
    public void onCommentButtonClick(int position) {
        showCommentInput(null);
    }


    @Override
    public void onContentLongClick(String copyContent) {
        final List<ActionSheetItem> actions = new ArrayList<>();
        // Copy is always offered, report only when the viewer is not the author, and cancel last.
        actions.add(new ActionSheetItem(getString(R.string.copy), "dynamic_copy", -1));
        if (presenter.getDynamic().getUser().getId() != presenter.getCurrentUser().getId()) {
            actions.add(new ActionSheetItem(getString(R.string.report), "dynamic_report", -1));
        }
        actions.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), actions);
        dialog.setListener(menuListener);
        dialog.show();
    }


    @Override
    public void onCommentSuccess(final DynamicComment comment) {
        // Resets the input to its default state, then switches to the comment tab and collapses
        // the header after 300 ms.
        chatInput.setContent("");
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.hideSoftInput();
        scrollToTopDelayed();
        replyTarget = null;
        if (commentList != null) {
            commentList.onCommentSuccess(comment);
        }
        // Notifies every EventBus subscriber of Integer events, including this widget, which
        // reloads its comments.
        EventBus.getDefault().post(18);
    }

    @Override
    public void onCommentDeleted(int position) {
        if (commentList != null) {
            commentList.onCommentDeleted(position);
        }
        // Clears the reply state so a deleted comment can no longer be answered.
        replyTarget = null;
        replyPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    public void showCommentInput(DynamicComment comment) {
        // Acts as a toggle: if the panel is already active it only hides the keyboard and keeps
        // the current replyTarget.
        if (chatInput != null && chatInput.isInputPanelActive()) {
            chatInput.hideSoftInput();
            return;
        }
        replyTarget = comment;

        if (chatInput != null) {
            chatInput.setContent("");
        }
        // The keyboard switch is delayed 300 ms after the content is cleared.
        postDelayed(this::resetChatInputForReply, 300);

        if (comment != null) {
            // A reply shows the target's nickname after 回复@ in the hint.
            chatInput.setHint("回复@" + comment.getNickname());
        } else {
            chatInput.setHint("有爱的评论，说点好听的!");
        }
    }

    public void showCommentMenu(final DynamicComment comment) {
        final List<ActionSheetItem> actions = new ArrayList<>();
        // Viewer is the dynamic's author but not the comment's author: reply and delete. Viewer
        // wrote the comment: delete only. Anyone else: reply and report. Each item carries the
        // comment as data so menuListener can read it.
        if (presenter.getDynamic() != null && presenter.getDynamic().getUser().getId() == presenter.getCurrentUser().getId() && presenter.getCurrentUser().getId() != comment.getUser_id()) {
            actions.add(new ActionSheetItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            actions.add(new ActionSheetItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            actions.add(new ActionSheetItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {
            actions.add(new ActionSheetItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            actions.add(new ActionSheetItem(getString(R.string.report), "dynamic_comment_report", -1, comment));
        }
        actions.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1, comment));

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), actions);
        dialog.setListener(menuListener);
        dialog.show();
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        if (likeList != null) {
            likeList.onDynamicUpdated(dynamic);
        }
        if (commentList != null) {
            commentList.onDynamicUpdated(dynamic);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void refreshLikeList() {
        if (likeList != null) {
            likeList.refreshLikeList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.syncDynamic();
        if (likeList != null) {
            likeList.reload();
        }
    }

    private void resetChatInputOnCreate() {
        chatInput.switchToKeyboard();
    }

    private void resetChatInputForReply() {
        chatInput.switchToKeyboard();
    }

    public void scrollToTopDelayed() {
        // The 300 ms delay gives the keyboard time to hide before the layout moves.
        postDelayed(this::scrollToTop, 300);
    }

    private void scrollToTop() {
        // Shows the first tab and collapses the app bar, which brings the tab lists up under the
        // toolbar.
        if (appBar != null) {
            viewPager.setCurrentItem(0, true);
            tabLayout.onPageSelected(0);
            appBar.setExpanded(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The input panel sees each touch first, and a true result consumes the touch. A thrown
        // exception is swallowed and normal dispatch continues.
        if (chatInput != null) {
            try {
                if (chatInput.handleTouch(ev)) {
                    return true;
                }
            } catch (Exception e) {
                // touch handling of the input panel is best effort
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        presenter.syncDynamic();
        super.finish();
    }

    private void onViewClick(View v) {
        if (v.getId() == R.id.view_top_right) {
            showTopMenu();
        } else if (v.getId() == R.id.view_top_left) {
            finish();
        } else if (v.getId() == R.id.iv_dynamic_comment_tip) {
            setVisibility(R.id.rl_dynamic_comment_tip, View.GONE);
            presenter.closeCommentTip();
        }
    }

    /**
     * The follow and blacklist labels reflect the author's current state, so each item toggles it.
     * The keys match branches in menuListener.
     */
    public void showTopMenu() {
        List<ActionSheetItem> actions = new ArrayList();
        actions.add(new ActionSheetItem(getString(presenter.getDynamic().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        actions.add(new ActionSheetItem(getString(R.string.report), "report", -1));
        actions.add(new ActionSheetItem(getString(presenter.getDynamic().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        actions.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), actions);
        dialog.setListener(menuListener);
        dialog.show();
    }

    public View.OnClickListener clickListener = v -> onViewClick(v);

    /**
     * Dispatches on the item key; a key with no branch, such as the cancel key, does nothing.
     */
    public ActionSheetDialog.ActionSheetListener menuListener = new ActionSheetDialog.ActionSheetListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {

            if (TextUtils.equals(item.getKey(), "report")) {
                presenter.reportDynamic();
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.toggleBlack(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.toggleFollow(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                presenter.getRouter().openUserProfile(presenter.getDynamic().getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "dynamic_reply")) {
                DynamicComment comment = (DynamicComment) item.getData();
                showCommentInput(comment);
            } else if (TextUtils.equals(item.getKey(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) item.getData();
                // Deletes using the position saved by the last long-press, not one stored in the
                // item.
                presenter.deleteComment(comment.getId(), replyPosition);
            } else if (TextUtils.equals(item.getKey(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) item.getData();
                presenter.reportComment(comment);
            } else if (TextUtils.equals(item.getKey(), "dynamic_report")) {
                presenter.reportDynamic();
            } else if (TextUtils.equals(item.getKey(), "dynamic_copy")) {
                // Copies the dynamic's own content from the presenter.
                showToast("复制成功");
                ClipboardUtil.copy(presenter.getDynamic().getContent());
            }
        }
    };

    public ChatInputCyl.ChatInputCallback chatInputListener = new ChatInputCyl.ChatInputCallback() {
        @Override
        public void onSendText(int module, String content) {
            // A second send within the fast-click window is dropped.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // A reply sends the target's user id and comment id as strings, and a top-level
            // comment sends two empty strings.
            if (replyTarget != null) {
                presenter.sendComment(String.valueOf(replyTarget.getUser_id()), String.valueOf(replyTarget.getId()), content);
            } else {
                presenter.sendComment("", "", content);
            }
            chatInput.hideSoftInput();
        }

        @Override
        public void onPanelHidden() {
            // The hint resets on every hide, but replyTarget is kept while text remains, so an
            // unfinished reply still goes to the same comment.
            chatInput.setHint("有爱的评论，说点好听的!");
            if (chatInput.isInputEmpty()) {
                replyTarget = null;
            }
        }
    };
}
