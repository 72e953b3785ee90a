/*
 * Tests a voice clip's playback and the recording tip dialog on a Robolectric activity, using
 * AppHost to advance time. AudioPlayer reports each playback stage to its listener, and the test
 * records the order in heard. VoiceTipDialog is switched between its normal, cancel, recording and
 * countdown states, and the test checks the tip text and which parts of the layout are shown.
 */
package audio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.voice.VoiceTipDialog;
import c.y.l.m.chatinputau.R;
import host.AppHost;

/** A voice clip plays with its animation and callbacks; the recording tip follows the recorder. */
@RunWith(RobolectricTestRunner.class)
public class VoiceClipTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void aClipPlaysToItsEndAndTellsItsListener() {
        // Each clip lasts 1200 ms, so advancing 2000 ms later runs past its end.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        Activity activity = Robolectric.setupActivity(Activity.class);
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        final List<String> heard = new ArrayList<>();
        AudioPlayer player = new AudioPlayer(new AudioPlayer.PlaybackListener() {
            public void onProgress(int playTime) { heard.add("progress"); }
            public void onError(String errorMsg) { heard.add("error"); }
            public void onPause() { heard.add("pause"); }
            public void onPlay() { heard.add("play"); }
            public void onComplete() { heard.add("complete"); }
        });
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.mipmap.icon_sound_left_3);
        player.play(activity, "file:///sdcard/a.mp3", icon, true);
        assertEquals("请调大音量后播放", ShadowToast.getTextOfLatestToast());
        // After 100 ms the player has prepared and started, and "play" is the first callback.
        host.advance(100);
        assertTrue(player.isPlaying());
        assertEquals("play", heard.get(0));
        // 2000 ms is more than the 1200 ms clip, so it has finished and "complete" is the last
        // callback.
        host.advance(2000);
        assertFalse(player.isPlaying());
        assertTrue(heard.contains("progress"));
        assertEquals("complete", heard.get(heard.size() - 1));
    }

    @Test
    public void theRecordingTipShowsLevelCancelAndCountdown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VoiceTipDialog tip = new VoiceTipDialog(activity, 1);
        tip.showDialog();
        TextView text = tip.dialog.findViewById(R.id.tv_dialog_tip);
        assertEquals(activity.getString(R.string.move_up_cancel), text.getText().toString());
        tip.showCancelState();
        assertEquals(activity.getString(R.string.release_cancel), text.getText().toString());
        // In the cancel state the level image is hidden with GONE, and the recording state shows
        // it again.
        assertEquals(View.GONE, tip.levelImage.getVisibility());
        tip.showRecording();
        assertEquals(View.VISIBLE, tip.levelImage.getVisibility());
        tip.startCountdown();
        // Advances three seconds in 1000 ms steps; the check accepts either 6 s or 7 s as the time
        // left.
        for (int i = 0; i < 3; i++) host.advance(1000);
        assertTrue(tip.timeText.getText().toString().matches("[67] s"));
        // During the countdown the voice layout is INVISIBLE, so it keeps its space, not GONE.
        assertEquals(View.INVISIBLE, tip.voiceLayout.getVisibility());
        tip.dismissDialog();
        // Dismissing the tip also clears its dialog field.
        assertEquals(null, tip.dialog);
    }
}
