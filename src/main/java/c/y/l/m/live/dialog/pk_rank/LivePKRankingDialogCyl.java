/*
 * Shows a centered, full-width PK ranking dialog with two tabs: one for this side's ranking and
 * one for the opponent's. LivePKRankingPresenter holds the selected tab, the loaded rows and the
 * live and fight state. updateData hands the presenter the live status and fight data and records
 * whether gift controls stay hidden. show then asks the presenter to load the selected tab and
 * syncs the tab and gift-prompt views. Presenter results come back through setEmptyVisible and
 * showUserCard, and the send-gift button closes the dialog before calling an optional
 * OnSendGiftListener.
 */
package c.y.l.m.live.dialog.pk_rank;

import pkrank.LivePKRankingAdapter;
import pkrank.LivePKRankingPresenter;
import pkrank.LivePKRankingView;

import usercard.UserCardDialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenter;
import app.live.LiveStatusHolder;

import c.y.l.m.live.R;

import com.ansen.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.User;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;

import dialog.BaseContainerView;

public class LivePKRankingDialogCyl extends BaseContainerView implements LivePKRankingView {

    public AnsenTextView tvMyRank;
    public AnsenTextView tvOtherRank;
    public RecyclerView rvRank;
    public TextView tvEmpty;
    public AnsenTextView tvTip;
    public AnsenTextView tvSendGift;
    public ImageView ivClose;
    public LivePKRankingPresenter presenter;
    public LivePKRankingAdapter adapter;
    /**
     * Replaced by a new card on each showUserCard call; only the latest one is kept here.
     */
    public UserCardDialog userCardDialog;//个人卡片
    /**
     * Optional; when null, the send-gift button only closes the dialog.
     */
    public OnSendGiftListener listener;

    /**
     * When true, refreshTabs keeps the send-gift button and tip hidden, and the flag is also
     * passed to the user card; it is overwritten on every updateData call.
     */
    public boolean hideGift = false;

    public LivePKRankingDialogCyl(Context ctx) {
        super(ctx, R.style.bottom_dialog);
        setContentView(R.layout.dialog_live_pk_ranking);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvMyRank = findViewById(R.id.tv_my_rank);
        tvOtherRank = findViewById(R.id.tv_other_rank);
        rvRank = findViewById(R.id.rv_rank);
        rvRank.setLayoutManager(new WLinearLayoutManager(ctx));
        rvRank.setAdapter(adapter = new LivePKRankingAdapter(presenter));
        // With animations off and a fixed size, notifyDataSetChanged redraws rows without item
        // animations and content changes do not remeasure the list.
        rvRank.setItemAnimator(null);
        rvRank.setHasFixedSize(true);
        tvEmpty = findViewById(R.id.tv_empty);
        tvTip = findViewById(R.id.tv_tip);
        tvSendGift = findViewById(R.id.tv_send_gift);
        ivClose = findViewById(R.id.iv_close);
        // Runs after every findViewById above, since bindClicks dereferences those fields.
        bindClicks();
    }

    public void updateData(LiveStatusHolder livStatusHolder, LiveFight liveFight, boolean isHostRoom, boolean hideGift) {
        // The flag is stored before the presenter calls, so if either call leads to refreshTabs,
        // refreshTabs already reads the new value.
        this.hideGift = hideGift;
        presenter.setLiveStatus(livStatusHolder);
        presenter.setLiveFight(liveFight, isHostRoom);
    }

    public final void bindClicks() {
        tvMyRank.setOnClickListener(onClickListener);
        tvOtherRank.setOnClickListener(onClickListener);
        tvSendGift.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener);
        // The root shares the listener but matches no branch, so a tap on it does nothing beyond
        // making the root clickable.
        findViewById(R.id.rl_root).setOnClickListener(onClickListener);
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Each tab tap selects a side and then reloads; the tab highlight changes only when
            // refreshTabs later runs from setEmptyVisible or show.
            if (id == R.id.tv_my_rank) {
                presenter.selectRank(true);
                presenter.loadRank();
            } else if (id == R.id.tv_other_rank) {
                presenter.selectRank(false);
                presenter.loadRank();
            } else if (id == R.id.tv_send_gift) {
                // The dialog closes first and the listener runs afterwards; with no listener the
                // tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onSendGift();
                }
            } else if (id == R.id.iv_close) {
                dismiss();
            }
        }
    };

    @Override
    public void showUserCard(User user) {
        // The card is built on the current activity from RuntimeData, not on this dialog's
        // context; if that activity is unusable, no card is made and userCardDialog keeps its
        // previous value.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }

        userCardDialog = new UserCardDialog(activity, user);
        LiveFight liveFight = presenter.getLiveFight();
        // PK mode needs a loaded fight, a running PK, and a tapped user whose positive id equals
        // other_user_id; an id of 0 never qualifies, even if other_user_id is also 0.
        if (liveFight != null
                && presenter.isPking()
                && user.getId()>0
                && user.getId()==liveFight.getOther_user_id()) {
            userCardDialog.setPkMode(true);
        }

        userCardDialog.setMyRank(presenter.isMyRank());
        userCardDialog.loadUserInfo(user.getId(), presenter.getLiveId(), hideGift, false);
        userCardDialog.show();
    }

    /**
     * Hides the prompt without changing hideGift, so a later refreshTabs can show it again if its
     * conditions hold.
     */
    public void hideGiftViews() {
        tvSendGift.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnSendGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEmptyVisible(boolean show) {
        // refreshTabs runs here as well, because the gift prompt depends on the rank size the
        // presenter now reports.
        tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshTabs();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new LivePKRankingPresenter(this);
        }
        return presenter;
    }

    @Override
    public synchronized void show() {
        super.show();
        // The load is requested after the window is shown, and the tabs are synced right after the
        // request is made.
        presenter.loadRank();
        refreshTabs();
    }

    public final void refreshTabs() {
        tvMyRank.setSelected(presenter.isMyRank());
        tvOtherRank.setSelected(!presenter.isMyRank());

        // The prompt shows only on this side's tab when that tab has no rows, gifts aren't hidden,
        // and the presenter allows sending. For example, an empty opponent tab or any non-empty
        // list hides both the button and the tip.
        if (presenter.getRankSize() <= 0 && presenter.isMyRank() && !hideGift && presenter.canSendGift()) {
            tvSendGift.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvSendGift.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * 点击送礼回调
     */
    public interface OnSendGiftListener {
        void onSendGift();
    }

}
