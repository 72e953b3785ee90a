/*
 * Drives the room music dialog through a whole session. A fake media store offers two songs and
 * the picker saves both. The first song plays and pauses, then the clock runs past its end so the
 * next one starts. Deleting the playing song moves playback back to the other. Playback state is
 * read from the MusicManageUtil instance, which outlives the dialog, so the test stops its music
 * at the end.
 */
package k.i.w.i.m.music_manage.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.app.util.MusicManageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.AppHost;
import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.activity.AudioListSelectDialog;

/** The room music: pick local tracks, play, pause, the next track by itself, delete. */
@RunWith(RobolectricTestRunner.class)
public class MusicManageDialogTest {
    /** The device's media store with two songs. */
    public static class Songs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * MatrixCursor takes the app's own projection as its columns. Each row's four values must
         * therefore match the order and count of the columns the app asks for; a row of another
         * length makes addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{"/sdcard/Music/a.mp3", "A", "甲", 185_000L});
            cursor.addRow(new Object[]{"/sdcard/Music/b.mp3", "B", "乙", 60_000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void picksPlaysAdvancesAndDeletes() {
        AppHost host = new AppHost();
        host.signIn("13700000052");
        // Registered under the media store's authority so the app's MediaStore queries reach
        // Songs.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        // The player durations match the durations in the cursor, so a track ends once its listed
        // length has passed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/a.mp3"), new ShadowMediaPlayer.MediaInfo(185_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/b.mp3"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Both the newer audio permission and the older storage one are granted, so the list loads
        // whichever the app checks.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicManageUtil util = MusicManageUtil.Companion.getInstance();
        MusicManageDialog dialog = new MusicManageDialog(activity);
        dialog.show();
        host.settle();
        assertFalse(dialog.tvEdit.isClickable());

        dialog.ivList.performClick();
        AudioListSelectDialog picker = (AudioListSelectDialog) ShadowDialog.getLatestDialog();
        host.settle();
        picker.recyclerView.getChildAt(0).performClick();
        picker.recyclerView.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(2, util.getMusicFormSP().size());
        assertTrue(dialog.tvEdit.isClickable());

        host.settle();
        dialog.rvMusics.getChildAt(0).performClick();
        assertTrue(util.isPlaying());
        // 185,000 ms is 185 s, which is 3 minutes 5 seconds and shows as 3:05.
        assertEquals("3:05", dialog.tvMaxTime.getText().toString());
        dialog.ivChangePlay.performClick();
        assertTrue(util.isPaused());
        dialog.ivChangePlay.performClick();
        assertTrue(util.isPlaying());

        // 186,000 ms passes the first song's 185,000 ms by one second, so it completes and the
        // second song, at position 1, starts.
        host.advance(186_000);
        assertEquals(1, util.getPlayingMusicPosition());
        assertEquals("B", util.getPlayingMusic().getName());

        dialog.tvEdit.performClick();
        host.settle();
        dialog.rvMusics.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // Deleting the playing song B leaves A, the only one saved, as the playing song.
        assertEquals("A", util.getPlayingMusic().getName());
        assertEquals(1, util.getMusicFormSP().size());
        dialog.dismiss();
        // The util comes from getInstance, so its player keeps running after the dialog closes
        // unless it is stopped.
        util.stopMusic();
    }
}
