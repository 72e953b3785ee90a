/*
 * Lists audio quick replies straight from the presenter's list and lets each row be renamed,
 * deleted or played. The adapter owns one AudioPlayer and tracks the playing row through
 * currentHolder and playingPosition. DownloadCallback writes these after a tap downloads the clip,
 * and stopAnimation reads currentHolder to reset the previous row. Each holder gets one click
 * listener, which finds its item from the position stored at bind time and hands the action to the
 * presenter.
 */
package app.quickreply;

import android.content.Context;
import android.view.View;

import c.y.l.m.quickreply.R;

import com.ansen.shape.AnsenImageView;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;

import util.DateUtils;

import session.AppSession;

import audio.play.AudioPlayer;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

/**
 * Description 快捷回复
 */
public class QuickReplyAudioAdapter extends BaseRecyclerAdapter<ViewHolder> {

    public QuickReplyPresenter presenter;
    public ViewHolder currentHolder;
    /**
     * A value of -1 means no row is playing; it is compared with adapter positions when rows
     * reattach.
     */
    public int playingPosition = -1;
    public AudioPlayer audioPlayer;
    public Context context;

    public QuickReplyAudioAdapter(Context context, QuickReplyPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        audioPlayer = new AudioPlayer();
        audioPlayer.setPlaceholder(R.mipmap.icon_audio_play_placeholder_cly);
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's list directly, so the count follows every change the presenter
        // makes to that list.
        return presenter.getReplies().size();
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_audio_quick_reply_cly;
    }

    @Override
    public void initItemViews(ViewHolder holder) {
        super.initItemViews(holder);
        // One listener is created per holder and it reads holder.position only at click time, so a
        // recycled holder acts on the item it was last bound to.
        ItemClickListener onClickListener = new ItemClickListener(holder);
        holder.setOnClickListener(R.id.tv_remark, onClickListener);
        holder.setOnClickListener(R.id.tv_audio_container, onClickListener);
        holder.setOnClickListener(R.id.iv_delete, onClickListener);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        QuickReply quickReply = presenter.getReplies().get(position);
        holder.setText(R.id.tv_remark, quickReply.getRemark());
        // Status 1 hides the state label; any other status shows the server's status text.
        if (quickReply.getStatus() != 1) {
            holder.setText(R.id.tv_state, quickReply.getStatus_text());
            holder.setVisibility(R.id.tv_state, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_state, View.GONE);
        }
        // The duration is passed through its string form to get an int before it is formatted.
        holder.setText(R.id.tv_audio, DateUtils.formatDuration(Integer.parseInt(String.valueOf(quickReply.getDuration()))));
        // ItemClickListener resolves the clicked item from this stored position.
        holder.position = position;
        holder.itemView.setTag(holder);
    }

    private void downloadAudio(String url, ViewHolder holder) {
        DownloadUtil.load(url, new DownloadCallback(this, holder));
    }

    /**
     * Resets only the row recorded in currentHolder: its SVGA animation stops, the placeholder
     * image is restored and the icon's selected state is cleared.
     */
    public void stopAnimation() {
        if (null != currentHolder) {
            SVGAImageView svgaImageView = (SVGAImageView) currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView imageView = (AnsenImageView) currentHolder.getView(R.id.iv_audio);
            if (null != svgaImageView) {
                svgaImageView.stopAnimation(true);
                svgaImageView.setImageResource(R.mipmap.icon_audio_play_placeholder_cly);
            }
            if (null != imageView) imageView.setSelected(false);
        }
    }

    public void pausePlayer() {
        if (null != audioPlayer) audioPlayer.stopAllPlayback();
    }

    public void stopPlayer() {
        if (null != audioPlayer) audioPlayer.stopAllPlayback();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the row that was playing scrolls back into view and the player is running, playback
        // is stopped and then resumed.
        int position = holder.getAdapterPosition();
        if (position == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stopAllPlayback();
                audioPlayer.resume();
            }
        }
    }

    private class ItemClickListener extends OnNormalClickListener {

        private ViewHolder holder;

        public ItemClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int viewId = v.getId();
            int position = holder.position;
            QuickReply item = presenter.getReply(position);
            // getReply returns null for a position outside the list, so a click on a stale row
            // does nothing.
            if (item == null) return;
            if (viewId == R.id.iv_delete) {
                // Playback stops before the presenter is asked to confirm the delete.
                stopPlayer();
                presenter.requestDeleteReply(item.getId(), position);
            } else if (viewId == R.id.tv_remark) {
                presenter.editReply(item);
            } else if (viewId == R.id.tv_audio_container) {
                // While the session reports busy, a tap on a clip neither downloads nor plays it.
                if (AppSession.getInstance().isBusy()) return;
                downloadAudio(item.getFile_url(), holder);
            }
        }
    }

}
