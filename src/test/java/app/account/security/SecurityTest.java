/*
 * Drives the account security page through the AppHost backend. The test signs in, sets a WeChat
 * nickname through the profile update call, opens the page and checks the state text of both menu
 * rows. It then clicks the WeChat row, which fails with a toast, and the mobile row, which opens
 * its bind page.
 */
package app.account.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.BindMobileCylActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import host.AppHost;

/**
 * Account security lists the server's menus with the bind states of mobile and WeChat; the
 * WeChat row asks WeChat and the bind mobile row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Returns the row's state text, or "" when the state view is hidden, so a row without a state
     * compares as empty.
     */
    private static String state(RecyclerView list, int position) {
        TextView state = list.getChildAt(position).findViewById(R.id.tv_state);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    @Test
    public void theMenusShowTheirBindStatesAndBindMobileOpensItsPage() throws Exception {
        host.signIn("13600000071");
        // Sets the nickname on the server before the page opens, so the second row shows it as its
        // bind state.
        AppHost.call(RuntimeData.getInstance().getUser().getSid(), "/api/users/update_profile", "key", "weixin_nickname", "value", "小明");
        ApiProvider.getApiRegistry().openAccountSetting();
        host.settle();
        RecyclerView list = host.view(R.id.rv_security_menus);
        assertEquals(2, list.getChildCount());
        assertEquals("13600000071", state(list, 0));
        assertEquals("小明", state(list, 1));

        // the WeChat row asks WeChat, whose stand-in refuses
        list.getChildAt(1).performClick();
        host.settle();
        assertEquals("微信登录失败: 微信不可用", ShadowToast.getTextOfLatestToast());
        // The failed sign-in leaves the account setting page in front, so the next click still
        // finds the list.
        assertTrue(host.front() instanceof com.bravatro.assemble.activity.AccountSettingCylActivity);
        list.getChildAt(0).performClick();
        assertTrue(host.settle() instanceof BindMobileCylActivity);
    }
}
