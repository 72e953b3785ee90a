/*
 * Drives the audio quick replies page through a shared in-process backend. The test signs in,
 * stores two audio replies and one text reply through the backend's API, and opens the page. It
 * then checks that only the two audio clips are listed, that a tap plays the first, and that
 * deleting the second through its confirm dialog removes it both on the backend and in the list.
 * The backend is touched in @BeforeClass so it exists before the test runs.
 */
package app.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.QuickReplyCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.api.ApiProvider;
import audioengine.AudioEngine;
import backend.BackendState;
import backend.ChatRoutes;
import host.AppHost;

/** The audio quick replies page lists the user's clips, plays one on tap and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyPageTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void listsPlaysAndDeletesClips() throws Exception {
        // Gives every data source a 600000 ms duration so the shadow player can prepare the clip
        // URL; the durations shown on the page come from each reply's "duration" field instead.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        BackendState.Account me = host.signIn("13700000261");
        String sid = AppHost.backend().state.newSession(me);
        // Both audio replies point at this one served file, so they differ only in duration and
        // remark.
        AppHost.backend().files.put("/files/q1.mp3", new byte[]{1, 2, 3});
        String url = AppHost.backend().url() + "/files/q1.mp3";
        AppHost.call(sid, "/api/quick_replies/add", "type", "audio", "file_url", url, "duration", "65", "remark", "早安");
        AppHost.call(sid, "/api/quick_replies/add", "type", "audio", "file_url", url, "duration", "7", "remark", "晚安");
        // The text reply exists to show that the audio page filters it out, which is why the list
        // below holds 2 rows and not 3.
        AppHost.call(sid, "/api/quick_replies/add", "type", "text", "content", "你好");

        ApiProvider.getApiRegistry().openQuickReply("");
        QuickReplyCylActivity page = (QuickReplyCylActivity) host.settle();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        assertTrue(host.waitFor(() -> list.getChildCount() == 2));
        // The stored durations are rendered as m:ss: 65 seconds is 1 minute 5 seconds, "1:05", and
        // 7 seconds is "0:07".
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("早安", "1:05", "晚安", "0:07")));

        list.getChildAt(0).findViewById(R.id.tv_audio_container).performClick();
        assertTrue(host.waitFor(() -> AudioEngine.getInstance().isPlaying()));
        // The row being played marks its audio icon as selected.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_audio).isSelected());

        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        // Tapping delete stops playback at once, before the confirm dialog is answered.
        assertTrue(!AudioEngine.getInstance().isPlaying());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        host.settle();
        // The backend held three replies, so after one deletion two remain, the text reply among
        // them, while the audio list drops to one row.
        assertEquals(2, ChatRoutes.of(AppHost.backend()).quickReplies.get(me.id).size());
        assertTrue(host.waitFor(() -> list.getChildCount() == 1));
        // With one clip left the empty-state label stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
    }
}
