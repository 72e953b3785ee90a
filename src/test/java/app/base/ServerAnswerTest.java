/*
 * Exercises BaseAppPresenter.checkCallbackData, the AppController cache and ClientConfigLoader
 * inside the running app, with the AppHost backend answering requests. Each checkCallbackData case
 * builds a BaseProtocol with a chosen error code and checks two things: the returned flag, and
 * what appears next, either a page in front or a dialog. Dialog texts are gathered from the
 * dialog's view tree. The cache test shows that a value read with take set is gone afterwards, and
 * that a form handed to a page comes back once. The config test loads twice, with the backend's
 * authVersion flag off and then on.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.impl.AppController;
import app.view.ConfigView;
import host.AppHost;

/**
 * Server answers, the cache and the client config, through the presenters and the
 * router that the Application sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * An empty subclass, since this file only uses the inherited checkCallbackData.
     */
    private final BaseAppPresenter presenter = new BaseAppPresenter() {
    };

    private static BaseProtocol answer(int error) {
        BaseProtocol p = new BaseProtocol();
        p.setError(error);
        return p;
    }

    /** The texts shown in the latest dialog. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the view tree depth first and adds each TextView's text, so dialogTexts finds a
     * message however deeply the layout nests it.
     */
    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Gives each onMain call a fresh account, for example 13729000001 on the first call.
     */
    private static int accounts;

    /** Signed in, on the home page. */
    private Activity onMain() {
        host.signIn("1372900000" + (++accounts));
        return host.front();
    }

    @Test
    public void rechargeRealNameAndErrorPageAnswersReachTheRouter() {
        onMain();
        RuntimeData.getInstance().setLoginStatus(true);
        BaseProtocol recharge = answer(-402);
        recharge.setRecharge(new Recharge());
        recharge.getRecharge().setRecharge_type("web");
        recharge.getRecharge().setRecharge_url("http://127.0.0.1/recharge");
        // Error -402 with a web recharge returns false and opens WebActivity on the recharge url.
        assertFalse(presenter.checkCallbackData(recharge, true));
        assertTrue(host.settle() instanceof WebActivity);
        assertEquals("http://127.0.0.1/recharge", ((WebActivity) host.front()).getParamStr());

        BaseProtocol realName = answer(-403);
        TipPopup tip = new TipPopup();
        tip.setTitle("实名认证");
        tip.setContent("请先完成实名认证");
        realName.setTip_popup(tip);
        // Error -403 with a tip also returns false, and the tip's content appears in a dialog.
        assertFalse(presenter.checkCallbackData(realName, false));
        host.settle();
        assertTrue(dialogTexts().contains("请先完成实名认证"));

        BaseProtocol errorPage = answer(0);
        errorPage.setError_url("http://127.0.0.1/why");
        // Error 0 counts as success even with an error url set, yet that url still opens in
        // WebActivity.
        assertTrue(presenter.checkCallbackData(errorPage, false));
        assertEquals("http://127.0.0.1/why", ((WebActivity) host.settle()).getParamStr());
    }

    @Test
    public void loginRequiredOpensTheStartPageAndTipPopupShows() {
        onMain();
        RuntimeData.getInstance().setLoginStatus(false);
        // When signed out, -104 returns false and moves the front page away from the home page.
        assertFalse(presenter.checkCallbackData(answer(-104), false));
        Activity front = host.settle();
        assertFalse(front instanceof MainActivity);

        BaseProtocol tip = answer(BaseProtocol.ERROR_TIP_POPUP);
        tip.setTip_popup(new TipPopup());
        tip.getTip_popup().setContent("今日次数已用完");
        // Unlike -403, the tip popup code returns true, and its content still shows.
        assertTrue(presenter.checkCallbackData(tip, false));
        host.settle();
        assertTrue(dialogTexts().contains("今日次数已用完"));
        // A null answer returns false.
        assertFalse(presenter.checkCallbackData(null, true));
    }

    @Test
    public void cacheKeepsValuesAndHandsAFormOverOnce() {
        AppController controller = AppController.getInstance();
        controller.putValue("phone", "13800000009");
        // With take false the value stays; the take-true read returns it once more and removes it,
        // so the third read is null.
        assertEquals("13800000009", controller.getStoredValue("phone", false));
        assertEquals("13800000009", controller.getStoredValue("phone", true));
        assertNull(controller.getStoredValue("phone", false));

        Form form = new Form();
        controller.navigateWithForm(onMain(), LoginActivity.class, form, false, -1);
        Intent started = org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The form comes back as the same object, and a second read returns null.
        assertSame(form, controller.getIntentExtra(started));
        assertNull(controller.getIntentExtra(started));
    }

    @Test
    public void clientConfigIsStoredAndWrittenThenShowsTheUser() {
        List<User> shown = new ArrayList<>();
        // shown::add records each user that the loader hands back once loading ends.
        ClientConfigLoader loader = new ClientConfigLoader(shown::add);
        User user = new User();
        loader.loadConfig(user);
        host.settle();
        assertEquals(1, shown.size());
        assertSame(user, shown.get(0));
        ClientConfigP config = loader.getClientConfig();
        assertTrue(config.isIs_support_family_tourist());
        assertEquals("backend-push", config.getPush_context().getApp_id());
        assertFalse(loader.isAuthVersion());
        // With authVersion off, the loaded config is written to config.dat in the private path.
        File file = new File(FileUtil.getPrivatePath(), "config.dat");
        assertTrue(file.exists());

        // With authVersion on, the reload marks the loader as the auth version and deletes
        // config.dat; finally resets the flag so later tests see it off.
        AppHost.backend().state.authVersion = true;
        try {
            loader.loadConfig(user);
            host.settle();
            assertTrue(loader.isAuthVersion());
            assertFalse(file.exists());
        } finally {
            AppHost.backend().state.authVersion = false;
        }
    }
}
