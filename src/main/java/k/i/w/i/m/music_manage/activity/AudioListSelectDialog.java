/*
 * Lets the user tick device music files for the voice room. initView loads the media store's
 * music, pre-ticks the paths already kept by MusicManageUtil, and binds rows that toggle a path in
 * selectedPaths. The confirm button walks audios in query order and hands the ticked entries to
 * the listener before dismissing. The paths are the keys that link the rows, the ticks and the
 * result.
 */
package k.i.w.i.m.music_manage.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import dialog.BaseDialog;
import k.i.w.i.m.music_manage.R;
import recycler.ViewHolder;

/**
 * Picks the voice room's music from the device's audio files (the media store's music): the
 * tracks already in the list start ticked; "确定" hands the ticked ones on in the device's order.
 */
public class AudioListSelectDialog extends BaseDialog {

    public interface OnSelectListener {
        void onSelected(List<LocalMusic> data);
    }

    private OnSelectListener onSelectListener;
    public final List<LocalMusic> audios = new ArrayList<>();
    /**
     * Holds ticked file paths; a set keeps each path once however often it is toggled.
     */
    public final Set<String> selectedPaths = new LinkedHashSet<>();
    public RecyclerView recyclerView;

    public AudioListSelectDialog(Context context) {
        super(context, R.style.bottom_dialog, 80, -1, -2);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_list_select;
    }

    @Override
    public void initView() {
        // Cleared first so that a repeated initView does not list tracks twice.
        audios.clear();
        // The query runs synchronously here.
        audios.addAll(queryAudios(getContext()));
        // Kept paths that are no longer among the device's files stay in the set, but they are
        // never returned, because confirm walks audios only.
        for (LocalMusic music : MusicManageUtil.Companion.getInstance().getLocalMusics()) {
            selectedPaths.add(music.getPath());
        }
        recyclerView = findViewById(R.id.rv_audios);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_list, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                LocalMusic music = audios.get(position);
                boolean ticked = selectedPaths.contains(music.getPath());
                TextView name = (TextView) holder.getView(R.id.tv_name);
                name.setText(music.getName());
                // The text colour follows the tick.
                name.setTextColor(ticked ? Color.parseColor("#FF5A8C") : Color.parseColor("#333333"));
                ((TextView) holder.getView(R.id.tv_singer)).setText(music.getSinger());
                ((TextView) holder.getView(R.id.tv_time)).setText(BaseUtil.getDuration(music.getDuration() / 1000));
                // The shared row layout has a delete button that this list hides.
                holder.setVisibility(R.id.tv_delete, View.GONE);
                holder.itemView.setSelected(ticked);
                holder.itemView.setOnClickListener(v -> {
                    // remove returns false when the path was not ticked, and then it is added, so
                    // one tap toggles the tick.
                    if (!selectedPaths.remove(music.getPath())) {
                        selectedPaths.add(music.getPath());
                    }
                    // The holder's current position is used because the position captured at bind
                    // can be stale after changes.
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return audios.size();
            }
        });
        setVisibility(R.id.tv_empty, audios.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListeners() {
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Result order follows audios, that is title order, not the order of the taps.
            List<LocalMusic> picked = new ArrayList<>();
            for (LocalMusic music : audios) {
                if (selectedPaths.contains(music.getPath())) {
                    picked.add(music);
                }
            }
            if (onSelectListener != null) {
                onSelectListener.onSelected(picked);
            }
            // Dismisses even when no listener is set.
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /** The device's music files, by title. */
    public static List<LocalMusic> queryAudios(Context context) {
        List<LocalMusic> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        // try-with-resources closes the cursor; a null cursor gives an empty list.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMusic music = new LocalMusic();
                // The column indexes follow the order of the columns array.
                music.setPath(cursor.getString(0));
                music.setName(cursor.getString(1));
                music.setSinger(cursor.getString(2));
                music.setDuration(cursor.getLong(3));
                // Files without a path are skipped, because the path is the key for ticking.
                if (!TextUtils.isEmpty(music.getPath())) {
                    list.add(music);
                }
            }
        } catch (RuntimeException e) {
            MLog.d("music", "audio query failed " + e);
        }
        return list;
    }
}
