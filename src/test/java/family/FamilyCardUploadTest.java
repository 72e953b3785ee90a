package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.CreateFamilyCylActivity;
import com.bravatro.assemble.activity.FamilyDetailCylActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import backend.BackendState;
import backend.FamilyRoutes;
import host.AppHost;

/** Creating a family uploads its cover, saves the card under the typed name and opens it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCardUploadTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void theCoverIsUploadedAndTheFamilyCreatedUnderItsName() throws Exception {
        BackendState.Account me = host.signIn("13700000351");
        ApiProvider.getApiRegistry().openCreateFamily();
        Activity page = host.settle();
        assertTrue(page instanceof CreateFamilyCylActivity);
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), "cover picture".getBytes());
        host.type(R.id.et_family_name, "星河家族");
        host.click(R.id.tv_family_pick_cover);
        // The picker is started for a result, so the shadow only records its intent; the test
        // reads that intent and feeds the chosen file back itself as a RESULT_OK answer.
        Intent picked = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picked.getAction());
        shadowOf(page).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        host.click(R.id.tv_family_create);
        FamilyRoutes families = FamilyRoutes.of(AppHost.backend());
        assertTrue(host.waitFor(() -> families.familyOf(me.id) != null));
        FamilyRoutes.Family family = families.familyOf(me.id);
        assertEquals("星河家族", family.name);
        assertTrue(family.avatarUrl, AppHost.backend().files.containsKey(family.avatarUrl.substring(AppHost.backend().url().length())));
        assertTrue(host.settle() instanceof FamilyDetailCylActivity);
    }
}
