/*
 * Walks the real-person check from the authentication list. It opens the check page and plays the
 * camera through the intercepted capture intent. It then checks what the backend stored: the
 * avatar, the face picture, the cached photos and their keys, and that the result and state show
 * under review. takePicture shares the camera flow; when it writes no file, the page only hides
 * its progress dialog and nothing is submitted.
 */
package realperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.util.RSAUtil;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LivingCertifCylActivity;
import com.bravatro.assemble.activity.LivingCertifResultCylActivity;
import com.bravatro.assemble.activity.MyAuthenticationCylActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import app.api.impl.AppController;
import backend.YouthRoutes;
import host.AppHost;

/**
 * From my authentications, the real-person check takes the face picture from the camera
 * page, uploads it with the cached photos, submits them with the avatar and shows the result; a
 * picture the camera did not write is never submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPersonAuthTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private static String file(String name, String content) throws Exception {
        // Each file gets its own temporary directory, so repeated names never collide.
        File file = new File(Files.createTempDirectory("rp").toFile(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** On the check's page: opens the camera page and plays the device's camera, which writes face (or nothing). */
    private void takePicture(String face) throws Exception {
        host.click(R.id.tv_living_certify_start);
        Activity camera = host.click(R.id.tv_living_camera_take);
        // The capture intent is taken from the shadow rather than run, so the test plays the
        // device camera itself.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        if (face != null) {
            // the camera is handed a content address that it may write, not a file path
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
            // Writes the face into the camera page's cache directory under the address's last
            // segment, the file the content address points at.
            Files.write(new File(camera.getCacheDir(), output.getLastPathSegment()).toPath(), face.getBytes(StandardCharsets.UTF_8));
        }
        // RESULT_OK is returned even when nothing was written, which is the case the second test
        // covers.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private View stateRow() {
        // The clickable row is the state text's grandparent.
        return (View) host.view(R.id.tv_state).getParent().getParent();
    }

    @Test
    public void theFacePictureIsSubmittedWithThePhotosAndTheResultShown() throws Exception {
        backend.BackendState.Account account = host.signIn("13600000069");
        // the avatar that the stand-in gave the account, as its sign-in answer carries it
        String avatarUrl = account.avatar();
        // The submission sends the runtime user's avatar_url, so it is set to the account's avatar
        // first.
        RuntimeData.getInstance().getUser().setAvatar_url(avatarUrl);
        String photo = file("photo1.jpg", "photo one");
        // The photo list is read from the controller's cached values under this key.
        AppController.getInstance().putValue("real_person_images", new ArrayList<>(Arrays.asList(photo)));
        ApiProvider.getApiRegistry().openMyAuthentication();
        host.settle();
        assertEquals("未认证", ((TextView) host.view(R.id.tv_state)).getText().toString());
        stateRow().performClick();
        assertTrue(host.settle() instanceof LivingCertifCylActivity);

        takePicture("face");
        assertTrue(host.waitFor(() -> host.settle() instanceof LivingCertifResultCylActivity));
        assertTrue(host.visibleTexts().contains("审核中"));
        Map<String, String> sent = YouthRoutes.state(AppHost.backend()).realPersonAuths.get(account.id);
        assertEquals(avatarUrl, sent.get("avatar_url"));
        assertTrue(sent.get("real_person_url").endsWith(".jpg"));
        assertTrue(sent.get("image_urls").endsWith("photo1.jpg,"));
        // Worked key: md5 of the photo file's SHA-1 joined with the account id, then a trailing
        // comma, matching the comma-terminated image_urls list.
        assertEquals(RSAUtil.md5(RSAUtil.getSha1ByFileName(photo) + account.id) + ",", sent.get("image_keys"));

        host.click(R.id.tv_living_certify_finish);
        assertTrue(host.front() instanceof MyAuthenticationCylActivity);
        assertEquals("审核中", ((TextView) host.view(R.id.tv_state)).getText().toString());
        stateRow().performClick();
        // Under review, tapping the row shows the state as a toast instead of reopening the check.
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureTheCameraDidNotWriteIsNotSubmitted() throws Exception {
        backend.BackendState.Account account = host.signIn("13600000070");
        // Opens the check page directly, skipping the authentication list.
        ApiProvider.getApiRegistry().openLivingCertify();
        host.settle();
        takePicture(null);
        LivingCertifCylActivity page = (LivingCertifCylActivity) host.settle();
        assertNotNull(page.progressDialog);
        // The progress dialog is shown for the attempt and must close, while the page stays in
        // front.
        assertTrue(host.waitFor(() -> !page.progressDialog.isShowing()));
        assertTrue(host.settle() == page);
        assertNull(YouthRoutes.state(AppHost.backend()).realPersonAuths.get(account.id));
    }
}
