/*
 * Signs in one account and opens the goddess application page. Applying is refused with a dialog
 * until the account has an avatar and album photos, and is then accepted into review. Between the
 * two attempts the account is changed directly on the backend, and the page picks this up without
 * being reopened.
 */
package c.y.l.m.p2pvideo;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.VideoGoddessCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import backend.BackendState;
import backend.HomeRoutes;
import host.AppHost;

/** The video goddess application: refused until avatar and album are done, then in review. */
@RunWith(RobolectricTestRunner.class)
public class VideoGoddessTest {
    @BeforeClass
    public static void server() {
        AppHost.backend();
    }

    @Test
    public void applicationNeedsItsRequirements() {
        AppHost host = new AppHost();
        BackendState.Account me = host.signIn("13600000031");
        ApiProvider.getApiRegistry().openVideoGoddess();
        assertTrue(host.settle() instanceof VideoGoddessCylActivity);
        TextView avatar = host.view(R.id.tv_avatar_status);
        // The requirement statuses load asynchronously, so the test polls for the text instead of
        // reading it once.
        assertTrue(host.waitFor(() -> "未完成".equals(avatar.getText().toString())));

        host.click(R.id.tv_video_goddess);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof dialog.AlertDialog));
        assertEquals("请先完成头像和相册", ((dialog.AlertDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString());
        // The refused attempt leaves goddessStatus at -1, the value it has before any application.
        assertEquals(-1, me.goddessStatus);

        me.avatarUrl = "http://127.0.0.1/me.png";
        for (int i = 0; i < 3; i++) {
            HomeRoutes.state(AppHost.backend()).addAlbum(me.id, "http://127.0.0.1/" + i + ".png");
        }
        // The refusal dialog is closed and the clock moved 600 ms before the same button is
        // clicked a second time.
        ShadowDialog.getLatestDialog().dismiss();
        host.advance(600);
        host.click(R.id.tv_video_goddess);
        assertTrue(host.waitFor(() -> "审核中".equals(((TextView) host.view(R.id.tv_video_goddess)).getText().toString())));
        assertEquals(0, me.goddessStatus);
        // The avatar row now reads done, so the accepted attempt also refreshed the requirement
        // statuses.
        assertEquals("已完成", avatar.getText().toString());
    }
}
