/*
 * Checks the family join-condition screen from end to end. A family is created through the API
 * under a session for a chosen account. The screen is then opened through the API registry, its
 * check box and both level boxes are filled, and save is clicked. The family stored on the backend
 * shows what was accepted. A leader's save is stored, while a non-leader's leaves the limits at
 * zero and raises a refusal toast.
 */
package app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** The leader sets the join conditions; only the leader may. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJoinLimitsTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * A fresh session for owner makes the create call, so owner leads the family whichever account
     * the app has signed in. The JSON answer is parsed into the app's Family bean.
     */
    private Family createdBy(BackendState.Account owner, String name) throws Exception {
        String sid = AppHost.backend().state.newSession(owner);
        return JSON.parseObject(AppHost.call(sid, "/api/families/create", "name", name, "avatar_url", ""), Family.class);
    }

    /**
     * Settling after the open lets the screen exist before its views are looked up. Settling after
     * the click lets the save request and its toast finish before the caller reads the backend.
     */
    private void save(Family family, String fortune, String charm) {
        ApiProvider.getApiRegistry().openFamilyJoinCondition(family);
        host.settle();
        ((CheckBox) host.view(R.id.cb_family_join_check)).setChecked(true);
        host.type(R.id.et_family_fortune, fortune);
        host.type(R.id.et_family_charm, charm);
        host.click(R.id.tv_family_save);
        host.settle();
    }

    @Test
    public void theLeaderSavesTheConditions() throws Exception {
        BackendState.Account me = host.signIn("13700000341");
        Family family = createdBy(me, "晨光家族");
        save(family, "3", "5");
        FamilyRoutes.Family saved = FamilyRoutes.of(AppHost.backend()).families.get(family.getId());
        assertEquals(1, saved.limitJoin);
        assertEquals(3, saved.limitFortuneLevel);
        assertEquals(5, saved.limitCharmLevel);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // a level box keeps at most nine digits, so eleven typed save as a level in range
        save(family, "12345678901", "5");
        // saved is the backend's own object, so it shows the second save without being fetched
        // again.
        assertEquals(123456789, saved.limitFortuneLevel);
    }

    @Test
    public void aMemberWhoIsNotTheLeaderCannotChangeThem() throws Exception {
        // The family is created under a different account from the one signed in below, so the app
        // user is not its leader.
        Family family = createdBy(AppHost.backend().state.accountFor("13700000342"), "暮色家族");
        host.signIn("13700000343");
        save(family, "7", "7");
        FamilyRoutes.Family saved = FamilyRoutes.of(AppHost.backend()).families.get(family.getId());
        assertEquals(0, saved.limitFortuneLevel);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("族长"));
    }
}
