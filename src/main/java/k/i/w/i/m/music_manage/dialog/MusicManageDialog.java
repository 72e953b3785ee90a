/*
 * Bottom dialog that shows the locally saved background-music list and controls its playback, play
 * mode and volume. Playback itself lives in the MusicManageUtil singleton: show() registers this
 * dialog as its AudioStatusChange callback and dismiss() unregisters it, so the onMusic* callbacks
 * drive the UI only while the dialog is open. A Handler runs progressRunnable every 200 ms, which
 * moves a local position estimate forward and redraws the progress bar and elapsed time. The
 * estimate is reset from the real player position in onMusicPlay, after a user seek, and when it
 * reaches the end of the bar. initView() must run before setListeners() and the callbacks, because
 * every view field is bound there and reading an unbound one throws.
 */
package k.i.w.i.m.music_manage.dialog;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import kotlin.Unit;

import app.video.render.VideoManager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenImageView;
import com.app.model.protocol.bean.LocalMusic;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;

import java.util.Iterator;
import java.util.List;

import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.activity.AudioListSelectDialog;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import dialog.BaseDialog;

import adapter.MusicListAdapter;

/**
 * 背景音乐管理弹窗
 */
public final class MusicManageDialog extends BaseDialog implements MusicManageUtil.AudioStatusChange {

    /**
     * Playback position in milliseconds shown by the dialog. onMusicPlay sets it, each 200 ms tick
     * adds 200 to it, and a seek rewrites it.
     */
    public int position;

    /**
     * Length of the current track, in the same unit as position. Zero means nothing is loaded, so
     * calculateProgress returns 0 and seeks are refused.
     */
    public int duration;

    /**
     * Created in show() and set to null in releaseHandler(). progressRunnable reposts itself only
     * while this is non-null, so nulling it ends the tick loop.
     */
    public Handler handler;

    /**
     * Created in initView(). Every use checks it for null, so callbacks that arrive before the
     * view is built do nothing.
     */
    public MusicListAdapter adapter;

    /**
     * True while the user drags the progress bar, so the ticks leave the bar and time text alone
     * and do not fight the drag.
     */
    public boolean seeking;

    public AnsenImageView ivVolumeMin;

    public RecyclerView rvMusics;

    public TextView tvEdit;

    public ImageView ivList;

    public ImageView ivChangePlay;

    public ImageView ivPlayModel;

    public TextView tvDuration;

    public SeekBar pbVolume;

    public SeekBar pbPlayProgress;

    public TextView tvMaxTime;

    /**
     * Static accessor for the inner listeners. It throws an uninitialized-property exception if
     * initView() has not bound the bar yet.
     */
    public static final SeekBar getPlayProgressBar(MusicManageDialog dialog){
        SeekBar progressBar = dialog.pbPlayProgress;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbPlayProgress");
        }
        return progressBar;
    }

    /**
     * Returns the dialog to its empty state. It clears the adapter's items, zeroes the bar,
     * position and duration, shows zero for both time labels and stops the tick loop. The handler
     * is kept, so a later onMusicPlay can restart the loop.
     */
    public final void resetPlayerState() {
        MusicListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.clear();
        }

        // Clearing the adapter does not redraw the list by itself, so a full refresh follows.
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }

        SeekBar progressBar = this.pbPlayProgress;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbPlayProgress");
        }

        progressBar.setProgress(0);
        byte zero = 0;
        this.position = zero;
        this.duration = zero;
        TextView textView = this.tvMaxTime;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvMaxTime");
        }

        textView.setText((CharSequence)BaseUtil.getDuration(0L));
        textView = this.tvDuration;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDuration");
        }

        textView.setText((CharSequence)BaseUtil.getDuration(0L));
        // Stops the ticks, otherwise the next tick would push position past zero again.
        Handler progressHandler = this.handler;
        if (progressHandler != null) {
            progressHandler.removeCallbacks(this.progressRunnable);
        }

    }

    /**
     * Ends all communication with the player for this dialog. The util gets no callback to call
     * any more, and the tick loop cannot repost.
     */
    public final void releaseHandler() {

        MusicManageUtil.Companion.getInstance().setCallback((MusicManageUtil.AudioStatusChange) null);
        Handler progressHandler = this.handler;
        if (progressHandler != null) {
            progressHandler.removeCallbacks(this.progressRunnable);
        }

        // This must happen after removeCallbacks. A run already in progress sees a null handler
        // and does not repost.
        this.handler = (Handler)null;
    }

    /**
     * Pauses the tick loop but keeps the handler, so onMusicPlay can post again later.
     */
    public final void stopProgressUpdates() {
        Handler progressHandler = this.handler;
        if (progressHandler != null) {
            progressHandler.removeCallbacks(this.progressRunnable);
        }

    }

    /**
     * Shows the start icon while playing and the stop icon otherwise. The icons are the same ones
     * the play toggle in setListeners uses.
     */
    public final void updatePlayButton(boolean isStart) {
        if (isStart) {
            ImageView playButton = this.ivChangePlay;
            if (playButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
            }

            playButton.setImageResource(R.mipmap.icon_music_is_start);
        } else {
            ImageView playButton = this.ivChangePlay;
            if (playButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
            }

            playButton.setImageResource(R.mipmap.icon_music_is_stop);
        }

    }

    /**
     * Maps position onto the bar's range by the ratio position / duration times max. For example,
     * position 30000 and duration 120000 with a max of 100 gives 0.25 × 100 = 25. A zero duration
     * returns 0 and avoids dividing by zero.
     */
    public final int calculateProgress() {
        int result;
        if (this.duration == 0) {
            result = 0;
        } else {
            double progress = (double)this.position / (double)this.duration;
            SeekBar progressBar = this.pbPlayProgress;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pbPlayProgress");
            }

            result = (int)(progress * (double)progressBar.getMax());
        }

        return result;
    }

    /**
     * Hands the track to the util. UI updates arrive later through onMusicPlay or onMusicError.
     */
    public final void playMusic(LocalMusic music) {
        MusicManageUtil.Companion.getInstance().playMusic(music);
    }

    public final void exitEditMode() {
        this.setEditMode(false);
    }

    /**
     * Switches the adapter's edit mode and redraws it through refresh(). Nothing happens if the
     * adapter is not built yet.
     */
    public final void setEditMode(boolean enable) {
        MusicListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.setEditMode(enable);

            listAdapter.refresh();
        }

    }

    /**
     * The dialog is closed first, then the player callback and tick loop are released, so no
     * callback updates views that are no longer shown.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.releaseHandler();
    }

    /**
     * Runs the interface's default handling first, then moves the adapter's playing highlight to
     * the track the util started by itself.
     */
    @Override
    public void onAutoPlay(final int position) {
        MusicManageUtil.AudioStatusChange.DefaultImpls.onAutoPlay(this, position);
        MusicListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.setPlayingPosition(position);
        }

    }

    /**
     * On a playback failure the ticks stop, the list and timers are cleared, the button shows
     * stopped, and a "playback failed" toast appears.
     */
    @Override
    public void onMusicError() {
        this.stopProgressUpdates();
        this.resetPlayerState();
        this.updatePlayButton(false);
        this.showToast("播放失败");
    }

    /**
     * The Edit button works only when the list has at least one item. It is then clickable with
     * dark text; a null or empty list makes it unclickable with grey text.
     */
    @Override
    public void onMusicListChange(List<LocalMusic> musicList) {
        MusicManageUtil.AudioStatusChange.DefaultImpls.onMusicListChange(this, musicList);
        if (musicList != null && musicList.isEmpty() ^ true) {
            TextView editView = this.tvEdit;
            if (editView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEdit");
            }

            editView.setClickable(true);
            editView = this.tvEdit;
            if (editView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEdit");
            }

            editView.setTextColor(Color.parseColor("#333333"));
        } else {
            TextView editView = this.tvEdit;
            if (editView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEdit");
            }

            editView.setClickable(false);
            editView = this.tvEdit;
            if (editView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEdit");
            }

            editView.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * A pause freezes the estimate where it is. onMusicPlay restarts the ticks from the position
     * the player reports.
     */
    @Override
    public void onMusicPaused() {
        this.stopProgressUpdates();
        this.updatePlayButton(false);
    }

    /**
     * Resets the local estimate from the player's reported position and duration and redraws the
     * bar right away, without waiting for the first tick.
     */
    @Override
    public void onMusicPlay(final int position, final int duration) {
        this.position = position;
        this.duration = duration;
        SeekBar seekBar = this.pbPlayProgress;
        if (seekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbPlayProgress");
        }

        seekBar.setProgress(this.calculateProgress());
        Handler progressHandler = this.handler;
        // Removing before posting keeps a single tick chain running. Two chains would add 400 ms
        // every 200 ms.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(this.progressRunnable);
        }

        progressHandler = this.handler;
        if (progressHandler != null) {
            progressHandler.post(this.progressRunnable);
        }

        MusicManageUtil.Companion companion = MusicManageUtil.Companion;
        LocalMusic playingMusic = companion.getInstance().getPlayingMusic();
        if (playingMusic != null) {
            TextView maxTimeView = this.tvMaxTime;
            if (maxTimeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvMaxTime");
            }

            // The track length is divided by 1000 before formatting, the same scaling the ticks
            // use when they format position.
            maxTimeView.setText((CharSequence)BaseUtil.getDuration(playingMusic.getDuration() / (long)1000));
        }

        seekBar = this.pbVolume;
        if (seekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbVolume");
        }

        // Moving the volume bar here is a programmatic change. That runs the volume listener's
        // non-user branch, which refreshes the volume icon.
        seekBar.setProgress(companion.getInstance().getVolume());
        this.updatePlayButton(true);
    }

    @Override
    public void onMusicStop(final boolean resetUI) {
        this.updatePlayButton(false);
        if (resetUI) {
            this.resetPlayerState();
        } else {
            MusicListAdapter listAdapter = this.adapter;
            if (listAdapter != null) {
                listAdapter.setPlayingPosition(MusicManageUtil.Companion.getInstance().getPlayingMusicPosition());
            }
        }

    }

    /**
     * Each time the dialog opens it sets up the tick handler, becomes the util's callback, and
     * reloads the music list from storage. It then highlights the playing track, or refreshes the
     * list when nothing is playing.
     */
    @Override
    public void show() {
        super.show();
        // A reopened dialog keeps its handler but drops any pending tick. A new tick chain starts
        // only when onMusicPlay posts one.
        if (this.handler != null) {
            Handler progressHandler = this.handler;
            Intrinsics.checkNotNull(progressHandler);
            progressHandler.removeCallbacks(this.progressRunnable);
        } else {
            this.handler = new Handler();
        }

        MusicManageUtil util = MusicManageUtil.Companion.getInstance();
        util.setCallback((MusicManageUtil.AudioStatusChange) this);
        // The list stored in preferences is the one shown, so changes made while the dialog was
        // closed appear on reopen.
        util.setLocalMusics(util.getMusicFormSP());
        int playingPosition = util.getPlayingMusicPosition();
        // -1 from getPlayingMusicPosition is treated as nothing playing, so only the list is
        // redrawn.
        if (playingPosition != -1) {
            MusicListAdapter listAdapter = this.adapter;
            if (listAdapter != null) {
                listAdapter.setPlayingPosition(util.getPlayingMusicPosition());
            }
        } else {
            RecyclerView.Adapter recyclerAdapter = this.adapter;
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }

        // Passes the util's current state and reason to agoraStatus with a fixed code, so the
        // status the util holds is handed on while this dialog is its callback.
        util.agoraStatus(56, util.getCurrentState(), util.getCurrentReason());
        // The dialog always opens out of edit mode, even if it was closed while editing.
        this.exitEditMode();
    }

    /**
     * Binds every view field and builds the vertical music list with its adapter. The views and
     * the adapter must exist before setListeners() and the callbacks touch them.
     */
    @Override
    public void initView() {
        super.initView();
        View view = this.findViewById(R.id.iv_volume_min);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_volume_min)");
        this.ivVolumeMin = (AnsenImageView)view;
        view = this.findViewById(R.id.tv_empty);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_empty)");
        TextView tvEmpty = (TextView)view;
        view = this.findViewById(R.id.tv_edit);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_edit)");
        this.tvEdit = (TextView)view;
        view = this.findViewById(R.id.rv_musics);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rv_musics)");
        this.rvMusics = (RecyclerView)view;
        view = this.findViewById(R.id.tv_count_time);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_count_time)");
        this.tvDuration = (TextView)view;
        view = this.findViewById(R.id.iv_list);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_list)");
        this.ivList = (ImageView)view;
        view = this.findViewById(R.id.iv_change_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_change_play)");
        this.ivChangePlay = (ImageView)view;
        view = this.findViewById(R.id.tv_max_time);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_max_time)");
        this.tvMaxTime = (TextView)view;
        view = this.findViewById(R.id.iv_play_model);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_play_model)");
        this.ivPlayModel = (ImageView)view;
        view = this.findViewById(R.id.iv_volume_max);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.iv_volume_max)");
        AnsenImageView ivVolumeMax = (AnsenImageView)view;
        view = this.findViewById(R.id.pb_play_volume);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.pb_play_volume)");
        this.pbVolume = (SeekBar)view;
        view = this.findViewById(R.id.pb_play_progress);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.pb_play_progress)");
        this.pbPlayProgress = (SeekBar)view;
        RecyclerView recyclerView = this.rvMusics;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvMusics");
        }

        // Orientation 1 is vertical, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        MusicListAdapter newAdapter = new MusicListAdapter();
        newAdapter.setOnItemClickListener(listener);
        Unit unit = Unit.INSTANCE;
        this.adapter = newAdapter;
        AnsenImageView volumeMinView = this.ivVolumeMin;
        if (volumeMinView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivVolumeMin");
        }

        SeekBar volumeBar = this.pbVolume;
        if (volumeBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbVolume");
        }

        // The low-volume icon is selected when volume is above zero and unselected when it is
        // muted. The volume listeners keep it in step later.
        boolean selected = false;
        if (volumeBar.getProgress() > 0) {
            selected = true;
        }

        volumeMinView.setSelected(selected);
        recyclerView = this.rvMusics;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvMusics");
        }

        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Deletes one track from the util's list, saves the list, and then decides what the player
     * should do so the highlight still points at the right row. The comparisons read
     * getPlayingMusicPosition after the removal, so they use whatever index the util now reports.
     */
    public final void removeLocalMusic(final int position) {
        MusicManageUtil.Companion companion = MusicManageUtil.Companion;
        MusicManageUtil util = companion.getInstance();
        String removeMessage = "removeLocalSP position = " + position + "  / getLocalMusics().size = " + util.getLocalMusics().size();

        MLog.d("kmorlan", removeMessage);
        List<LocalMusic> localMusics = util.getLocalMusics();
        // An index past the end, such as a stale tap after the list shrank, is ignored with no
        // change.
        if (position >= localMusics.size()) {
           return;
        } else {
          localMusics.remove(position);
           util.setLocalMusics(localMusics);
            util.putMusicToSP();
          // Edit mode stays on and the adapter refreshes, so the user can keep deleting.
          this.setEditMode(true);
          String positionMessage = "removeLocalSP position = " + position + "  / ," + "playingMusicPosition = " + util.getPlayingMusicPosition() ;

           MLog.d("kmorlan", positionMessage);
           // Removing the last track stops playback.
           if (localMusics.size() <= 0) {
             companion.getInstance().stopMusic();
              return;
           } else if (position > util.getPlayingMusicPosition()) {
              return;
           } else if (position == util.getPlayingMusicPosition()) {
              // If the removed track was the last row, the index now points past the end, so play
              // wraps to the first track. For example, with [A,B,C] playing index 2, removing C
              // leaves size 2, and A plays.
              if (util.getPlayingMusicPosition() >= localMusics.size()) {
                 MusicListAdapter listAdapter = this.adapter;
                 if (listAdapter != null) {
                    listAdapter.setPlayingPosition(0);
                 }

               this.playMusic((LocalMusic)localMusics.get(0));
              } else {
                 MusicListAdapter listAdapter = this.adapter;
                 if (listAdapter != null) {
                    listAdapter.setPlayingPosition(util.getPlayingMusicPosition());
                 }

               this.playMusic((LocalMusic)localMusics.get(util.getPlayingMusicPosition()));
              }
           } else if (localMusics.size() < 1) {
              companion.getInstance().stopMusic();
           } else if (util.getPlayingMusicPosition() < 1) {
            this.playMusic((LocalMusic)localMusics.get(0));
           } else {
              // Deleting a row before the playing one shifts that track up by one. For example,
              // playing index 3 with row 1 removed puts the highlight on index 2.
              MusicListAdapter listAdapter = this.adapter;
              if (listAdapter != null) {
                 listAdapter.setPlayingPosition(util.getPlayingMusicPosition() - 1);
              }
           }

        }
    }

    /**
     * Row taps play that entry of the util's list, and row delete buttons go through
     * removeLocalMusic.
     */
    public final MusicListAdapter.OnItemActionListener listener = new MusicListAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(final int position) {
                    // An index no longer in the list, or any other failure from the lookup or
                    // playMusic, is only logged, so a tap never crashes the dialog.
                    try {
                        MusicManageDialog.this.playMusic((LocalMusic)MusicManageUtil.Companion.getInstance().getLocalMusics().get(position));
                    } catch (Exception e) {
                        MLog.d("kmorlan", "playClick" + e);
                    }

                }

                @Override
                public void onItemDelete(final int position) {
                    MusicManageDialog.this.removeLocalMusic(position);
                }
            };

    // Advances the shown play position every 200 ms while the dialog is visible
    public final Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                  // The position is estimated locally rather than asked from the player on every
                  // tick. The estimate moves on even during a drag, but the bar is left alone
                  // then.
                  MusicManageDialog.this.position = MusicManageDialog.this.position + 200;
                    if (!MusicManageDialog.this.seeking) {
                        // When the estimate reaches the end of the bar, it is reset from the
                        // player's real position. For example, with duration 10000, 50 ticks reach
                        // 10000, so the bar is at max and the player is asked.
                        if (MusicManageDialog.this.calculateProgress() >= getPlayProgressBar(MusicManageDialog.this).getMax()) {
                          MusicManageDialog.this.position = VideoManager.getInstance().getPlayerPosition();
                        }

                        // The elapsed label shows position / 1000, matching the scaling of the
                        // total-time label.
                        getPlayProgressBar(MusicManageDialog.this).setProgress(MusicManageDialog.this.calculateProgress());
                        getDurationView(MusicManageDialog.this).setText((CharSequence)BaseUtil.getDuration((long)MusicManageDialog.this.position / 1000L));
                    }

                    // The loop reposts itself only through a live handler. removeCallbacks or a
                    // null handler ends it.
                    Handler progressHandler = MusicManageDialog.this.handler;
                    if (progressHandler != null) {
                        progressHandler.postDelayed((Runnable)this, 200L);
                    }

                }
            };
    /**
     * The dialog's content comes from the dialog_music_manage layout, and initView looks up its
     * ids there.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_music_manage;
    }

    /**
     * Adds the click and drag handlers for every control. initView must have bound the views
     * first, or each lookup throws.
     */
    @Override
    public void setListeners() {
        super.setListeners();
        TextView editView = this.tvEdit;
        if (editView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEdit");
        }

        editView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MusicListAdapter listAdapter = MusicManageDialog.this.adapter;
                if (listAdapter != null) {
                    // Each tap on Edit flips the adapter's edit mode and redraws the list.
                    boolean editMode = listAdapter.isEditMode() ^ true;
                    listAdapter.setEditMode(editMode);
                    listAdapter.notifyDataSetChanged();
                }

            }
        }));
        ImageView listButton = this.ivList;
        if (listButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivList");
        }

        listButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The file picker opens only after permission is granted. On a denial or a forced
                // denial the tap does nothing.
                PermissionManager
                        .getInstance()
                        .requestPermissions((PermissionCallback) (new PermissionCallback() {
                            @Override
                            public void onPermissionsGranted(final int requestCode) {
                                AudioListSelectDialog dialog = new AudioListSelectDialog(MusicManageDialog.this.getContext());
                                dialog.setOnSelectListener((AudioListSelectDialog.OnSelectListener)(new AudioListSelectDialog.OnSelectListener() {
                                    @Override
                                    public final void onSelected(List<LocalMusic> data) {
                                        // The picked files replace the whole list and are saved to
                                        // preferences before the highlight is fixed.
                                        MusicManageUtil.Companion companion = MusicManageUtil.Companion;
                                        companion.getInstance().setLocalMusics(data);
                                        companion.getInstance().putMusicToSP();
                                        // Scans the new list for an entry whose path matches the
                                        // playing track and moves the highlight to its index. No
                                        // match leaves the highlight as it was.
                                        Iterator<LocalMusic> iterator = companion.getInstance().getLocalMusics().iterator();
                                        int i = 0;

                                        while(iterator.hasNext()) {
                                            Object next = iterator.next();
                                            int nextIndex = i + 1;
                                            // Guards the running index against overflowing into
                                            // negative values.
                                            if (i < 0) {
                                                CollectionsKt.throwIndexOverflow();
                                            }

                                            LocalMusic iv = (LocalMusic)next;
                                            String path = iv.getPath();
                                            LocalMusic playingMusic = MusicManageUtil.Companion.getInstance().getPlayingMusic();
                                            String playingPath = playingMusic != null ? playingMusic.getPath() : null;
                                            // Tracks are compared by path, and a null playing
                                            // track never matches a non-null path.
                                            if (Intrinsics.areEqual(path, playingPath)) {
                                                MusicListAdapter listAdapter = MusicManageDialog.this.adapter;
                                                if (listAdapter != null) {
                                                    listAdapter.setPlayingPosition(i);
                                                }
                                            }

                                            i = nextIndex;
                                        }

                                        // After a new selection the list leaves edit mode.
                                        MusicManageDialog.leaveEditMode(MusicManageDialog.this);
                                    }
                                }));
                                dialog.show();
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                            }

                            @Override
                            public void onForceDenied(int requestCode) {
                            }
                        }), true);
            }
        }));
        SeekBar seekBarView = this.pbVolume;
        if (seekBarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbVolume");
        }

        seekBarView.setOnSeekBarChangeListener((OnSeekBarChangeListener)(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                MLog.d("kmorlan", "pbVolume onStopTrackingTouch");
                // Volume is applied only when the drag ends. It goes to the util and to
                // VideoManager, so both report the same level.
                MusicManageUtil.Companion.getInstance().setVolume(seekBar.getProgress());
                String progressMessage = "seekBar.progress =" + seekBar.getProgress() + "}";

                MLog.d("kmorlan", progressMessage);
                VideoManager.getInstance().setVolume(seekBar.getProgress());
                AnsenImageView volumeMinView = getVolumeMinView(MusicManageDialog.this);
                boolean selected;
                if (seekBar.getProgress() > 0) {
                    selected = true;
                } else {
                    selected = false;
                }

                volumeMinView.setSelected(selected);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Programmatic changes, such as the sync in onMusicPlay, only refresh the icon;
                // user drags are handled on release.
                if (!fromUser) {
                    AnsenImageView volumeMinView = getVolumeMinView(MusicManageDialog.this);
                    boolean selected;
                    if (seekBar.getProgress() > 0) {
                        selected = true;
                    } else {
                        selected = false;
                    }

                    volumeMinView.setSelected(selected);
                }

            }
        }));
        seekBarView = this.pbPlayProgress;
        if (seekBarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pbPlayProgress");
        }

        seekBarView.setOnSeekBarChangeListener((OnSeekBarChangeListener)(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Ticks stop overwriting the bar while the thumb is held.
                MusicManageDialog.this.seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                MusicManageDialog.this.seeking = false;
                // The bar value is mapped back to time. For example, duration 120000 with progress
                // 50 of max 100 gives position 60000, and the player is sent to 60000.
                MusicManageDialog.this.position = MusicManageDialog.this.duration * seekBar.getProgress() / seekBar.getMax();
                if (MusicManageDialog.this.duration != 0) {
                    VideoManager.getInstance().seekTo((int)((double)seekBar.getProgress() * (double)MusicManageDialog.this.duration / (double)seekBar.getMax()));
                } else {
                    // With no known duration there is nothing to seek in, so the thumb goes back
                    // to the start.
                    seekBar.setProgress(0);
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }
        }));
        ImageView imageView = this.ivChangePlay;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
        }

        imageView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                 MusicManageUtil util = MusicManageUtil.Companion.getInstance();
                // Playing pauses and paused resumes; any other state is ignored, so a stopped
                // player is not restarted from here.
                if (util.isPlaying()) {
                    util.pauseMusic();
                    ImageView playButton = getChangePlayView(MusicManageDialog.this);
                    playButton.setImageResource(R.mipmap.icon_music_is_stop);
                } else if (util.isPaused()) {
                  util.resumeMusic();
                 ImageView playButton = getChangePlayView(MusicManageDialog.this);
                    playButton.setImageResource(R.mipmap.icon_music_is_start);
                }

            }
        }));
        imageView = this.ivPlayModel;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivPlayModel");
        }

        imageView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MusicManageUtil util = MusicManageUtil.Companion.getInstance();
                // Two modes alternate: order cycle switches to single cycle, anything else
                // switches to order cycle. Each branch sets the icon for the mode it switches to.
                if (util.isOrderCycle()) {
                  ImageView modelButton = getPlayModelView(MusicManageDialog.this);
                    modelButton.setImageResource(R.mipmap.icon_music_cycle_play);
                    util.setSingleCycle();
                } else {
                  ImageView modelButton = getPlayModelView(MusicManageDialog.this);
                    modelButton.setImageResource(R.mipmap.icon_music_order_play);
                    util.setOrderCycle();
                }

            }
        }));
    }
    /**
     * Static accessor for the play/pause view, used by the inner click handler. It throws if the
     * view is not bound.
     */
    public static final ImageView getChangePlayView(MusicManageDialog dialog){
        ImageView playButton = dialog.ivChangePlay;
        if (playButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivChangePlay");
        }

        return playButton;
    }

    /**
     * Lets the file-picker callback leave edit mode on the dialog.
     */
    public static final void leaveEditMode(MusicManageDialog dialog){
        dialog.exitEditMode();
    }
    /**
     * Static accessor for the play-mode view. It throws if the view is not bound.
     */
    public static final ImageView getPlayModelView(MusicManageDialog dialog){
        ImageView modelButton = dialog.ivPlayModel;
        if (modelButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivPlayModel");
        }

        return modelButton;
    }

    /**
     * Static accessor for the low-volume icon, used by both volume listener branches. It throws if
     * the icon is not bound.
     */
    public static final AnsenImageView getVolumeMinView(MusicManageDialog dialog){
        AnsenImageView volumeMinView = dialog.ivVolumeMin;
        if (volumeMinView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivVolumeMin");
        }

        return volumeMinView;
    }

    /**
     * Static accessor for the elapsed-time label, which progressRunnable rewrites each tick. It
     * throws if the label is not bound.
     */
    public static final TextView getDurationView(MusicManageDialog dialog){
        TextView durationView = dialog.tvDuration;
        if (durationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDuration");
        }

        return durationView;
    }

    /**
     * Builds the dialog with the bottom_dialog style. A null context is rejected, but only after
     * the superclass constructor has run.
     */
    public MusicManageDialog(Context context) {
        super(context, R.style.bottom_dialog, 80, -1, -2);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
