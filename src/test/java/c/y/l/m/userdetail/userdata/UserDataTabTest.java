/*
 * Opens another account's profile and then attaches a new data-tab fragment to that page by hand,
 * so the test decides when the tab gets its user. It clicks once with no user set, then fetches
 * the user through the server API and assigns the tab's field directly. The copy, family and info
 * rows are then checked through the clipboard and Robolectric's queue of started activities.
 */
package c.y.l.m.userdetail.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.UserDetailCylActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import backend.BackendState;
import c.y.l.m.userdetail.R;
import host.AppHost;

/** Data tab: the tab over the stand-in's user: copies its UID, opens its profile, ignores taps before the user is set. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTabTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void dataTabActsOnTheUser() {
        BackendState.Account other = AppHost.backend().state.accountFor("13756000001");
        other.nickname = "profiled";
        host.signIn("13756000002");
        ApiProvider.getApiRegistry().openUserProfile(other.id);
        // settle returns the activity in front once pending work is done.
        AppCompatActivity page = (AppCompatActivity) host.settle();
        assertTrue(page instanceof UserDetailCylActivity);
        UserDataCylFragment tab = new UserDataCylFragment();
        // commitNow attaches the fragment synchronously, so its views exist for the clicks that
        // follow.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // Before its owner hands it the user, the tab ignores taps.
        tab.findViewById(R.id.rl_personal_info).performClick();
        // getNextStartedActivity takes the next intent off the queue; null means the click started
        // nothing.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        AtomicReference<User> loaded = new AtomicReference<>();
        // The user is fetched through the server API's user-detail call, and the test polls until
        // the callback has delivered it.
        ApiProvider.getServerApi().fetchUserDetail(String.valueOf(other.id), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                loaded.set(user);
            }
        });
        assertTrue(host.waitFor(() -> loaded.get() != null));
        // Setting the field directly plays the owner handing the tab its user.
        tab.user = loaded.get();
        assertEquals("profiled", tab.user.getNickname());

        host.advance(600);
        tab.findViewById(R.id.tv_copy_uid).performClick();
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the user id as plain text in the primary clip.
        assertEquals(String.valueOf(other.id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // No family: the family row does nothing; another user's info row opens that user's profile.
        host.advance(600);
        tab.findViewById(R.id.rl_family).performClick();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        host.advance(600);
        tab.findViewById(R.id.rl_personal_info).performClick();
        // The null checks just before showed the queue was empty, so this intent comes from the
        // info-row click.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserDetailCylActivity.class.getName(), next.getComponent().getClassName());
    }
}
