/*
 * Checks the intimacy popup against the local backend. The test stores an intimacy of 150 between
 * the signed-in account and another, opens a page to host the popup, and shows the popup for the
 * other account's id. It reads the rows through the popup's adapter, presenter and layout manager,
 * taps a row to fold it, switches to the rewards tab, and closes the popup with its pack-up
 * button.
 */
package intimacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravatro.assemble.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** The intimacy panel shows the levels reached with the other user, rows fold, rewards tab. */
@RunWith(RobolectricTestRunner.class)
public class IntimacyPopupTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLevelsReachedAreShownAndRowsFold() {
        BackendState.Account me = host.signIn("13700000381");
        BackendState.Account friend = AppHost.backend().state.accountFor("13700000382");
        // Stored before the popup opens, so its first load already sees 150 for this pair.
        FamilyRoutes.of(AppHost.backend()).intimacy.put(FamilyRoutes.pairKey(me.id, friend.id), 150);
        // Any app page can host the popup; the group chat list is opened only to get a live
        // activity to anchor it on.
        ApiProvider.getApiRegistry().openGroupChatList();
        Activity page = host.settle();
        IntimacyPopup popup = new IntimacyPopup(page);
        popup.show(page.findViewById(android.R.id.content), String.valueOf(friend.id));
        assertTrue(host.waitFor(popup::isShowing));
        host.settle();
        assertEquals(6, popup.adapter.getItemCount());
        assertEquals(2, popup.presenter.getIntimacy(1).getStage_status());
        View next = popup.layoutManager.findViewByPosition(2);
        assertEquals("Lv.3 知己", text(next, R.id.tv_title));
        assertTrue(text(next, R.id.tv_description_01).contains("还差 150 升级"));
        next.performClick();
        host.settle();
        assertEquals(View.GONE, popup.layoutManager.findViewByPosition(2).findViewById(R.id.tv_description_01).getVisibility());
        popup.tabLayout.setCurrentTab(1);
        // Both the tab and its listener are driven, so the rewards rows load whether or not
        // setCurrentTab notifies the listener.
        popup.tabListener.onTabSelect(1);
        host.settle();
        assertEquals("已解锁", text(popup.layoutManager.findViewByPosition(1), R.id.tv_description_01));
        popup.findViewById(R.id.tv_pack_up).performClick();
        assertTrue(!popup.isShowing());
    }
}
