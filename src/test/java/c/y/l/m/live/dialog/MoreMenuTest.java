/*
 * Exercises the live room's more-menu dialog in four areas. The first is which entries it builds
 * for each menu type, with and without a front camera. The others are which listener callback each
 * tapped entry fires, the muted-users list it opens, and a guide that shows only the first time
 * for a user. menu() wires a listener that records each callback as a string in the actions list,
 * titles() reads the built entries in order, and tap() lays the grid out so rows exist before
 * clicking one by title.
 */
package c.y.l.m.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendState;
import backend.LiveRoutes;
import c.y.l.m.live.R;
import c.y.l.m.live.managerandbannder.MABDialogCyl;
import host.AppHost;

/** The live room's more menu: entries by menu type, actions to the listener, the managers / muted lists. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
    private final AppHost host = new AppHost();
    /**
     * JUnit 4 makes a new instance per test, so this list starts empty in each test.
     */
    private final List<String> actions = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private MoreMenuDialogCyl menu(Activity activity) {
        MoreMenuDialogCyl dialog = new MoreMenuDialogCyl(activity);
        dialog.setActionListener(new MoreMenuDialogCyl.MenuActionListener() {
            public void onSpecialEffects() { actions.add("effects"); }
            public void onReport() { actions.add("report"); }
            public void onBeauty() { actions.add("beauty"); }
            public void onPkRecord() { actions.add("pk_record"); }
            // The toggle records its flag, giving "pk true" or "pk false".
            public void onPkEntranceToggle(boolean enable) { actions.add("pk " + enable); }
        });
        return dialog;
    }

    public static List<String> titles(MoreMenuDialogCyl dialog) {
        // Titles come back in build order, so the tests compare exact ordered lists.
        return dialog.menus.stream().map(Menu::getTitle).collect(Collectors.toList());
    }

    /** Lays the menu's grid out and taps the entry with the title. */
    public static void tap(MoreMenuDialogCyl dialog, String title) {
        RecyclerView list = dialog.menuRecycler;
        // A RecyclerView has no child views until measured and laid out. Width is fixed at 1080,
        // height is capped at 1920, and the list is then laid out at its measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Lets work posted to the main looper run before the rows are read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Only laid-out rows are searched; an entry outside them fails with the AssertionError
        // below, just like a missing title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.menu_title)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void menuTypesActionsAndTheMutedList() {
        BackendState.Account me = host.signIn("13730000001");
        Activity activity = host.front();
        MoreMenuDialogCyl dialog = menu(activity);
        // Type 0 for the signed-in user's own id gives five entries with no beauty entry.
        dialog.showMenuFor(String.valueOf(me.id), 0);
        assertEquals(List.of("关闭PK", "PK战绩", "场控列表", "禁言列表", "特效管理"), titles(dialog));
        // Once a front camera is reported, rebuilding type 0 puts "美颜" first and shows "开启PK"
        // where "关闭PK" was.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        dialog.buildMenu(String.valueOf(me.id), 0, 0);
        assertEquals(List.of("美颜", "开启PK", "PK战绩", "场控列表", "禁言列表", "特效管理"), titles(dialog));
        // Type 1 leaves three entries ending in "举报"; type 2 leaves two.
        dialog.buildMenu(String.valueOf(me.id), 1, 0);
        assertEquals(List.of("禁言列表", "特效管理", "举报"), titles(dialog));
        dialog.buildMenu(String.valueOf(me.id), 2, 0);
        assertEquals(List.of("特效管理", "举报"), titles(dialog));

        // Rebuilt as type 0 so the tapped titles below are present.
        dialog.showMenuFor(String.valueOf(me.id), 0);
        dialog.show();
        tap(dialog, "关闭PK");
        // A tap dismisses the dialog, so it is shown again before each further tap.
        assertFalse(dialog.isShowing());
        dialog.show();
        tap(dialog, "PK战绩");
        // "关闭PK" fired onPkEntranceToggle(true) and "PK战绩" fired onPkRecord, in tap order.
        assertEquals(List.of("pk true", "pk_record"), actions);

        // The host mutes a viewer through the stand-in; the muted list shows that viewer.
        LiveRoutes.Live live = LiveRoutes.of(AppHost.backend());
        // A room owned by the signed-in user, needed for the mute call's room_id.
        LiveRoutes.LiveRoom room = live.open(me.id, "");
        BackendState.Account viewer = AppHost.backend().state.accountFor("13730000002");
        viewer.nickname = "noisy";
        // The mute is made in the host's own session; an IOException becomes an AssertionError so
        // a failed call fails the test.
        try {
            AppHost.call(AppHost.backend().state.newSession(me), "/api/lives/forbid", "room_id", String.valueOf(room.id), "user_id", String.valueOf(viewer.id));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        dialog.show();
        tap(dialog, "禁言列表");
        // The muted-list entry opens a new MABDialogCyl, read back as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MABDialogCyl);
        MABDialogCyl muted = (MABDialogCyl) ShadowDialog.getLatestDialog();
        // The list loads asynchronously; waitFor polls until it holds exactly one user.
        assertTrue(host.waitFor(() -> muted.users.size() == 1));
        assertEquals("noisy", muted.users.get(0).getNickname());
        assertEquals("禁言列表", muted.titleView.getText().toString());
    }

    @Test
    public void thePkGuideShowsOncePerUser() {
        // A separate account from the other test, so any guide state that test left behind does
        // not apply here.
        host.signIn("13730000003");
        MoreMenuDialogCyl first = menu(host.front());
        first.showMenuFor("1", 0);
        first.show();
        host.settle();
        first.menuRecycler.measure(1080, 1920);
        first.menuRecycler.layout(0, 0, 1080, 1920);
        // The first dialog for this user shows the guide once its grid is laid out.
        assertEquals(View.VISIBLE, first.guideContainer.getVisibility());
        first.dismiss();
        // A second dialog for the same user keeps the guide hidden, so the once-only state
        // outlives the first dialog instance.
        MoreMenuDialogCyl second = menu(host.front());
        second.showMenuFor("1", 0);
        second.show();
        host.settle();
        assertEquals(View.GONE, second.guideContainer.getVisibility());
    }
}
