package familymembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.UserDetailCylActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** A family's members and its exit notices, read only; a row opens the user. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersPageTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Joins each laid-out row's nickname and status with a space, so a whole list compares as one
     * value, for example "nick 族长".
     */
    private List<String> rows() {
        RecyclerView list = host.front().findViewById(c.y.l.m.family.R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_nickname)).getText() + " " + ((TextView) row.findViewById(R.id.tv_status)).getText());
        }
        return rows;
    }

    @Test
    public void membersAndThoseWhoLeftAreListedApart() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000331");
        BackendState.Account stays = state.accountFor("13700000332");
        BackendState.Account leaves = state.accountFor("13700000333");
        FamilyRoutes.Family family = AppHost.family(me, "松风家族");
        family.members.add(stays.id);
        family.members.add(leaves.id);
        AppHost.call(state.newSession(leaves), "/api/families/quit", "family_id", String.valueOf(family.id));
        Family bean = new Family();
        bean.setId(family.id);
        ApiProvider.getApiRegistry().openFamilyMembers(bean);
        host.settle();
        // The one who quit is missing from the members tab, and the leader is listed first.
        assertEquals(List.of(me.nickname + " 族长", stays.nickname + " 成员"), rows());
        host.click(R.id.tv_family_exit_tab);
        host.settle();
        // After switching, the two tabs' background fills differ, which shows the exit tab as the
        // chosen one.
        assertNotEquals(AppHost.fill(host.view(R.id.tv_family_exit_tab)), AppHost.fill(host.view(R.id.tv_family_members_tab)));
        assertEquals(List.of(leaves.nickname + " 已退出"), rows());
        ((RecyclerView) host.front().findViewById(c.y.l.m.family.R.id.recyclerview)).getChildAt(0).performClick();
        assertTrue(host.settle() instanceof UserDetailCylActivity);
    }
}
