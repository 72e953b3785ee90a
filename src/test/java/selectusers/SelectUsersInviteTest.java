/*
 * Robolectric test of inviting a user to a family from the friend-select list. One account signs
 * in and two more are fetched from the backend. The signed-in account and one other each get a
 * family, then the list is opened with a share type of "family". The test checks that the account
 * already in a family has no row and that tapping the free account shows the expected toast. It
 * also checks that the invite is recorded on the inviter's family and that the list leaves the
 * front.
 */
package selectusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.ShareParam;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.SelectFriendListCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** A family member picks a user without a family and invites them; a member is not offered. */
@RunWith(RobolectricTestRunner.class)
public class SelectUsersInviteTest {
    private final AppHost host = new AppHost();

    /**
     * Calls AppHost.backend() once before any test runs; each test reads backend state through the
     * same static call.
     */
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Scans only the RecyclerView's attached child views, not its adapter, and matches the
     * nickname text exactly; no match returns null.
     */
    private View row(String nickname) {
        RecyclerView list = host.view(R.id.rv_select_users);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Assumes every row holds a TextView with id tv_nickname; a row without one would
            // throw here.
            if (nickname.equals(((TextView) row.findViewById(R.id.tv_nickname)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aTapInvitesTheUserToTheFamily() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000371");
        BackendState.Account free = state.accountFor("13700000372");
        BackendState.Account taken = state.accountFor("13700000373");
        // The other account joins a family first, so it is already taken when the list is built.
        AppHost.family(taken, "远山家族");
        AppHost.family(me, "近水家族");
        ShareParam param = new ShareParam();
        param.setType("family");
        ApiProvider.getApiRegistry().openSelectFriendList(param);
        // settle() returns the activity in front, which must be the select list opened by the
        // registry call.
        assertTrue(host.settle() instanceof SelectFriendListCylActivity);
        // A null row means the list left out the account that already belongs to a family.
        assertEquals(null, row(taken.nickname));
        // If the free account had no row, row() would return null and this click would throw.
        row(free.nickname).performClick();
        host.settle();
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        // The backend keeps pending invites on the inviter's family, keyed by the inviter's id.
        assertTrue(FamilyRoutes.of(AppHost.backend()).familyOf(me.id).invites.contains(free.id));
        assertTrue(!(host.front() instanceof SelectFriendListCylActivity));
    }
}
