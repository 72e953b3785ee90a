/*
 * Tests two room overlay views with no backend, inside a bare Robolectric activity. Each test
 * builds a Room with room(), binds it to the view, reads the bound text views and clicks buttons.
 * Every callback appends to the shared calls list, so a test can assert both which callbacks fired
 * and in what order.
 */
package c.y.l.m.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.LevelInfo;
import com.app.model.protocol.bean.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import c.y.l.m.live.R;

/** The viewer's overlays: blocked / kicked out of a room, and the host ended the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveOverlaysTest {
    /**
     * Each callback appends here. JUnit makes a new instance for each test, so every test starts
     * with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The host id 42, nickname "host" and level 7 are the values the assertions read back.
     * watchStatus picks the exit view's message: 1 gives the blocked text and 2 the kicked text.
     */
    private static Room room(int watchStatus) {
        Room room = new Room();
        room.setUser_id(42);
        room.setNickname("host");
        room.setWatch_status(watchStatus);
        LevelInfo level = new LevelInfo();
        level.setLevel(7);
        room.setLive_level_info(level);
        return room;
    }

    @Test
    public void exitViewTellsBlockedOrKickedAndGoesHome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitRoomLiveView view = new ExitRoomLiveView(activity);
        activity.setContentView(view);
        view.setCallBack(() -> calls.add("finish"));
        view.bindRoom(room(1));
        assertEquals("您已被对方拉黑", ((TextView) view.findViewById(R.id.textView)).getText().toString());
        // Binding again replaces the message, so the view does not keep the text of its first
        // bind.
        view.bindRoom(room(2));
        assertEquals("您已被踢出直播间", ((TextView) view.findViewById(R.id.textView)).getText().toString());
        assertEquals("Lv.7", ((TextView) view.findViewById(R.id.live_level)).getText().toString());
        // room() sets no fortune level, and the view hides that badge.
        assertEquals(View.GONE, view.findViewById(R.id.fortune_level).getVisibility());
        view.show();
        assertTrue(view.isShowing());
        // Only the back-home button is clicked, so the single finish entry can only come from it.
        view.findViewById(R.id.tv_backhome).performClick();
        assertEquals(List.of("finish"), calls);
        view.hide();
        assertFalse(view.isShowing());
    }

    @Test
    public void closeViewFollowsUnfollowsAndOpensTheHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCloseViewCyl view = new LiveCloseViewCyl(activity);
        activity.setContentView(view);
        view.setCallBack(new LiveCloseViewCyl.CloseCallback() {
            public void finish() { calls.add("finish"); }
            public void unfollow(int id) { calls.add("unfollow " + id); }
            public void follow(int id) { calls.add("follow " + id); }
            public void openProfile(int id) { calls.add("profile " + id); }
        });
        view.bindRoom(room(0));
        assertEquals("host", ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
        View follow = view.findViewById(R.id.tv_follow);
        // The view starts unselected, so this click asks to follow. setFollowing(true) then plays
        // the server's confirmation, so the next click on the same button asks to unfollow.
        follow.performClick();
        view.setFollowing(true);
        assertTrue(follow.isSelected());
        for (int id : new int[]{R.id.tv_follow, R.id.iv_avatar, R.id.tv_backhome}) {
            // Moves the main looper's clock 600 ms before each click, so the three clicks are
            // spaced apart as the expected list assumes.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            view.findViewById(id).performClick();
        }
        // Follow comes from the first click and unfollow from the loop's first click. The avatar
        // then opens the profile and back-home finishes, all with host id 42.
        assertEquals(List.of("follow 42", "unfollow 42", "profile 42", "finish"), calls);
    }
}
