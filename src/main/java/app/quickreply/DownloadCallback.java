/*
 * Receives the downloaded audio file for one quick-reply row and starts playback on that row,
 * updating the adapter's shared playing state.
 */
package app.quickreply;

import android.text.TextUtils;

import c.y.l.m.quickreply.R;

import com.ansen.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import weex.WeexResponse;

import recycler.ViewHolder;

import callback.ResultCallback;

public class DownloadCallback implements ResultCallback {

    private final QuickReplyAudioAdapter adapter;

    private final ViewHolder holder;

    public DownloadCallback(QuickReplyAudioAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void weexCallback(String filePath, WeexResponse response) {
        // A null or empty path starts nothing, and the adapter's playing state is left unchanged.
        if (!TextUtils.isEmpty(filePath)) {
            final SVGAImageView svgaImageView = (SVGAImageView) holder.getView(R.id.svga_audio_play);
            final AnsenImageView ivAudio = (AnsenImageView) holder.getView(R.id.iv_audio);
            svgaImageView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.stopAnimation();
                    adapter.currentHolder = holder;
                    adapter.playingPosition = holder.getAdapterPosition();
                    adapter.audioPlayer.playWithViews(adapter.context, "file://" + filePath, svgaImageView, ivAudio, "quick_audio_play.svga");
                }
            });
        }
    }
}
