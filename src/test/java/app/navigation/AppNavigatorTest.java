package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.activity.BindMobileCylActivity;
import com.bravatro.assemble.activity.FamilyDetailCylActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.UserDetailCylActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiProvider;
import dialog.AlertDialog;
import host.AppHost;
import popup.FirstRechargeDialog;
import popup.PopupDialog;

/**
 * The router's routes and links, and the branches of showPopup and showTopTip.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * The cast exposes the navigator's popupDialog and topTipView fields that the popup test
     * reads.
     */
    private AppNavigator router() {
        return (AppNavigator) ApiProvider.getApiRegistry();
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the tree depth first, adding each TextView's text in the order the children are found.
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

    @Test
    public void routesOpenTheirPagesWithTheirExtras() {
        host.signIn("13700000071");
        // the profile first: family 77 does not exist, and its page keeps reloading the front page
        UserForm form = new UserForm(5, "Bob", "");
        router().openUserDetail(form);
        CoreActivity user = (CoreActivity) host.settle();
        assertTrue(user instanceof UserDetailCylActivity);
        // The page's param is the very form object that was passed, as assertSame shows.
        assertSame(form, user.getParam());

        router().openFamilyDetail("77");
        CoreActivity detail = (CoreActivity) host.settle();
        assertTrue(detail instanceof FamilyDetailCylActivity);
        assertEquals("77", detail.getParamStr());

        router().openMain("message");
        MainActivity main = (MainActivity) host.settle();
        // The tab name "message" selects tab index 2.
        assertEquals(2, main.currentTab);
    }

    @Test
    public void linksOpenTheirPagesAndAnyOtherOpensMain() {
        host.signIn("13700000072");
        // handleUrl returns true for a link it handles, and user_id=5 reaches the page as the
        // form's userid.
        assertTrue(router().handleUrl("app://users/profile?user_id=5", "", null));
        CoreActivity profile = (CoreActivity) host.settle();
        assertTrue(profile instanceof UserDetailCylActivity);
        assertEquals(5, ((UserForm) profile.getParam()).userid);

        router().handleUrl("app://users/bind_mobile", "", null);
        assertTrue(host.settle() instanceof BindMobileCylActivity);

        router().handleUrl("app://dialog?title=T&content=hello", "", null);
        host.settle();
        // The content parameter of the dialog link appears among the texts of the shown dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("hello"));

        // An unknown path still counts as handled and falls back to the main page.
        assertTrue(router().handleUrl("app://nowhere", "", null));
        assertTrue(host.settle() instanceof MainActivity);
    }

    @Test
    public void popupStyleChoosesTheDialogAndASecondTopTipIsDropped() {
        host.signIn("13700000073");
        TipPopup tip = new TipPopup();
        tip.setContent("首充礼包");
        tip.setStyle("first_recharge");
        // first_recharge shows its own dialog and leaves popupDialog unset. block_login shows an
        // alert. Any other style shows a PopupDialog, which is kept in popupDialog.
        router().showPopup(tip);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);
        assertNull(router().popupDialog);

        tip.setStyle("block_login");
        router().showPopup(tip);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        tip.setStyle("other");
        router().showPopup(tip);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialog);
        assertSame(ShadowDialog.getLatestDialog(), router().popupDialog);

        Notify first = new Notify();
        first.setContent("first");
        router().showTopTip(first);
        Object shown = router().topTipView;
        // While the first tip is showing, the second is dropped: the same view stays, with the
        // first text and not the second.
        assertTrue(router().topTipView.isShowing());
        Notify second = new Notify();
        second.setContent("second");
        router().showTopTip(second);
        assertSame(shown, router().topTipView);
        List<String> tipTexts = new ArrayList<>();
        collect(router().topTipView, tipTexts);
        assertTrue(tipTexts.contains("first"));
        assertFalse(tipTexts.contains("second"));
    }
}
