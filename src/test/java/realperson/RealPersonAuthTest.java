package realperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.RSAUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import app.api.impl.AppController;
import backend.YouthRoutes;
import host.AppHost;

/**
 * J68: the real-person check uploads the face photo and the cached photos, submits their urls and
 * keys, and the user's status follows the server's result; a photo the server never got is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPersonAuthTest {
    private final AppHost host = new AppHost();
    private final List<Object> heard = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private class View implements RealPersonAuthView {
        public void onAuthResult(RealPersonAuth auth) { heard.add(auth); }
        public void showLoading(boolean show) { heard.add(show ? "loading" : "loaded"); }
        public void showToast(String msg) { heard.add(msg); }
        public void showToast(int resId) { }
        public void showProgress() { }
        public void hideProgress() { }
        public void startRequestData() { }
        public void requestDataFinish() { }
    }

    private static String file(String name, String content) throws Exception {
        File file = new File(Files.createTempDirectory("rp").toFile(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void photosAreUploadedSubmittedAndTheStatusFollows() throws Exception {
        backend.BackendState.Account account = host.signIn("13600000069");
        String avatarUrl = ApiProvider.getAppApi().buildUrl(file("avatar.jpg", "avatar"), "user");
        String photo = file("photo1.jpg", "photo one");
        AppController.getInstance().putValue("real_person_images", new ArrayList<>(Arrays.asList(photo)));
        RealPersonAuthPresenter presenter = new RealPersonAuthPresenter(new View());

        presenter.uploadAuthFiles(avatarUrl, file("face.jpg", "face"));
        assertTrue(host.waitFor(() -> heard.get(heard.size() - 1) instanceof RealPersonAuth));
        RealPersonAuth auth = (RealPersonAuth) heard.get(heard.size() - 1);
        assertEquals(1, auth.getReal_person_status());
        assertEquals(1, RuntimeData.getInstance().getUser().getReal_person_status());
        Map<String, String> sent = YouthRoutes.state(AppHost.backend()).realPersonAuths.get(account.id);
        assertEquals(avatarUrl, sent.get("avatar_url"));
        assertEquals(auth.getAuth_images(), sent.get("image_urls"));
        assertTrue(sent.get("image_urls").endsWith("photo1.jpg,"));
        assertEquals(RSAUtil.md5(RSAUtil.getSha1ByFileName(photo) + account.id) + ",", sent.get("image_keys"));

        heard.clear();
        presenter.uploadAndSubmit(file("avatar2.jpg", "avatar two"), "http://elsewhere/face.jpg", "", "");
        assertTrue(host.waitFor(() -> heard.contains("请先上传照片")));
        assertFalse(heard.stream().anyMatch(o -> o instanceof RealPersonAuth));

        heard.clear();
        presenter.uploadAndSubmit(new File(photo).getParent() + "/missing.jpg", "", "", "");
        assertTrue(host.waitFor(() -> heard.equals(Arrays.asList("loading", "loaded"))));
    }
}
