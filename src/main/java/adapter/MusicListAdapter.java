/*
 * Shows the music list held by MusicManageUtil, reading it afresh on every count and bind so the
 * adapter keeps no copy of its own. playingPosition picks the one row drawn in the highlight
 * colour. editMode shows each row's delete button and turns off row clicks. Both row actions reach
 * the OnItemActionListener with the row's current adapter position.
 */
package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MusicManageUtil;
import com.bravatro.assemble.R;

import java.util.List;

import recycler.ViewHolder;

/**
 * The voice room's music list (MusicManageUtil's local list): the playing row is highlighted; in
 * edit mode each row has a delete button, otherwise a click plays the row.
 */
public class MusicListAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    private OnItemActionListener listener;
    private boolean editMode;
    /**
     * -1 matches no row, so nothing is highlighted; clear resets to it.
     */
    private int playingPosition = -1;

    /**
     * Returns the shared list itself, so any change made through MusicManageUtil shows up at the
     * next count or bind.
     */
    private List<LocalMusic> musics() {
        return MusicManageUtil.Companion.getInstance().getLocalMusics();
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    /** Empties the shown list (the stored one is read again when the music page next shows). */
    public void clear() {
        // Clears the shared list itself, not a copy, so anything else reading getLocalMusics sees
        // it empty too.
        musics().clear();
        playingPosition = -1;
    }

    @Override
    public int getItemCount() {
        return musics().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalMusic music = musics().get(position);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        name.setText(music.getName());
        // Compared with the bound position, so only the row at playingPosition gets the pink
        // colour; with -1 none does.
        name.setTextColor(position == playingPosition ? Color.parseColor("#FF5A8C") : Color.parseColor("#333333"));
        ((TextView) holder.getView(R.id.tv_singer)).setText(music.getSinger());
        ((TextView) holder.getView(R.id.tv_time)).setText(BaseUtil.getDuration(music.getDuration() / 1000));
        holder.setVisibility(R.id.tv_delete, editMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at click time rather than capturing position, so a row that
                // moved since binding still reports its current index.
                listener.onItemDelete(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // In edit mode a row click does nothing; only the delete button acts.
            if (listener != null && !editMode) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
