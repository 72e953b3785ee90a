/*
 * Binds each of the presenter's users to a row and plays voice introductions. A voice tap either
 * stops the playing row or calls play, which first ends the earlier player through stopPlay,
 * prepares the new one asynchronously and marks its row. Completion, a failure or a second tap
 * clears player and playingPosition, and notifyDataSetChanged redraws which voice button is
 * selected.
 */
package seenwhomvp;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The rows of users the current user looked at: avatar, name, age, when; a user with a voice
 * introduction has a play button, and one voice plays at a time.
 */
public class SeenWhoAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final SeenWhoPresenter presenter;
    public MediaPlayer player;
    /**
     * The row whose voice plays, or -1 when none does.
     */
    public int playingPosition = -1;

    public SeenWhoAdapter(SeenWhoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_watcher_user;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(final ViewHolder holder, int position) {
        final User user = presenter.getUser(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_info, TextUtils.isEmpty(user.getAge()) ? "" : user.getAge() + "岁");
        holder.setText(R.id.tv_time, user.getVisit_time());
        holder.setVisible(R.id.tv_greet, false);
        holder.setVisible(R.id.iv_voice, !TextUtils.isEmpty(user.getVoice_url()));
        // Only the row matching playingPosition shows a selected voice button.
        holder.setSelected(R.id.iv_voice, position == playingPosition);
        holder.getView(R.id.iv_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so that it matches the value play stored in
                // playingPosition.
                int at = holder.getAdapterPosition();
                if (at == playingPosition) {
                    stopPlay();
                } else {
                    play(at, user.getVoice_url());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUser(holder.getAdapterPosition());
            }
        });
    }

    public void play(int position, String url) {
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A player replaced before it finishes preparing is not started.
                    if (mp == player) {
                        mp.start();
                    }
                }
            });
            player.prepareAsync();
            // The row is marked while the player is still preparing, so its button turns selected
            // before any sound.
            playingPosition = position;
        } catch (Exception e) {
            // If the data source or prepareAsync fails, no player and no mark are left.
            release();
        }
        notifyDataSetChanged();
    }

    public boolean isPlaying() {
        // This is true from the call to play onward, which includes the preparing stage.
        return player != null && playingPosition >= 0;
    }

    public void stopPlay() {
        if (player != null) {
            try {
                // Calling stop on a player that is not yet prepared throws IllegalStateException,
                // which is ignored because release follows.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        release();
        notifyDataSetChanged();
    }

    /**
     * This frees the player without redrawing the rows.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPosition = -1;
    }
}
