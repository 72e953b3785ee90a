/*
 * Drives app start and phone-code login through AppHost against a local backend. AppHost launches
 * activities, types into and clicks views looked up by id name, moves the clock and keeps the
 * activity stack. signIn is the shared path: type the phone, request a code, read the code the
 * backend recorded, type it, press login, and return the front activity. The tests cover first
 * sign-in, a kept session, choosing a main tab by an extra, input checks with the send countdown,
 * and refused wrong-code and WeChat sign-ins.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import c.y.l.m.live.tab.LiveTabsFragmentCyl;
import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PerfectInformationCylActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import host.AppHost;

/**
 * Start and phone login, from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own host.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        // Calling backend() once before any test makes the shared backend ready. Its result is
        // dropped, and tests reach it again through AppHost.backend().
        AppHost.backend();
    }

    private Activity signIn(String phone) {
        host.type(host.id("et_phone"), phone);
        host.click(host.id("tv_send_verifycode"));
        // The code is read from backend state, not from the screen. A null here means the send
        // request never reached the backend.
        String code = AppHost.backend().state.lastCode(phone);
        assertNotNull("the stand-in printed a code", code);
        host.type(host.id("et_verifiycode"), code);
        return host.click(host.id("tv_phone_login"));
    }

    @Test
    public void loggedOutStartShowsPhoneLoginAndFirstSignInCompletesTheProfile() {
        assertTrue(host.launch() instanceof PhoneLoginActivity);
        // A number the backend has not seen counts as a first sign-in, so login leads to the
        // profile-completion page.
        Activity front = signIn("13800000001");
        assertTrue(front instanceof PerfectInformationCylActivity);
        assertTrue(RuntimeData.getInstance().getLoginStatus());
        assertEquals("13800000001", RuntimeData.getInstance().getUser().getMobile());
    }

    @Test
    public void savedSessionSkipsLoginAndReturningUserLandsOnMain() {
        host.launch();
        signIn("13800000002");
        // Clearing the stack stands for a cold start. Login status survives it, so launch goes
        // straight to MainActivity.
        host.stack.clear();
        assertTrue(host.launch() instanceof MainActivity);
        assertTrue(RuntimeData.getInstance().getLoginStatus());

        // Dropping the session makes launch show login again. The same number then signs in as a
        // returning user and lands on MainActivity, the only activity left on the stack.
        ApiProvider.getApiRegistry().clearSession();
        host.stack.clear();
        assertTrue(host.launch() instanceof PhoneLoginActivity);
        assertTrue(signIn("13800000002") instanceof MainActivity);
        assertEquals(1, host.stack.size());
    }

    @Test
    public void mainShowsTheTabNamedByStr() {
        Intent intent = new Intent(AppHost.app(), MainActivity.class).putExtra("str", "live");
        MainActivity main = (MainActivity) host.start(intent);
        // The extra "live" selects tab index 1. indexOf falls back to 0 for a name it does not
        // know.
        assertEquals(1, main.currentTab);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof LiveTabsFragmentCyl);
        assertEquals(0, MainActivity.indexOf("unknown"));
    }

    @Test
    public void phoneMustHaveElevenDigitsAndCodeIsRequired() {
        host.launch();
        // Ten digits are refused with a toast before any request, so no code is recorded for that
        // number.
        host.type(host.id("et_phone"), "1380000000");
        host.click(host.id("tv_send_verifycode"));
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.backend().state.lastCode("1380000000"));

        host.type(host.id("et_phone"), "13800000003");
        host.click(host.id("tv_send_verifycode"));
        TextView send = host.view(host.id("tv_send_verifycode"));
        assertFalse(send.isEnabled());
        // After 1500 ms the send button still shows the countdown, text ending in "s", and stays
        // disabled.
        host.advance(1500);
        assertTrue(send.getText().toString().endsWith("s"));
        host.click(host.id("tv_phone_login"));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(RuntimeData.getInstance().getLoginStatus());
        // typing the code while the count runs leaves the send button off
        host.type(host.id("et_verifiycode"), "1234");
        assertFalse(send.isEnabled());
    }

    @Test
    public void wrongCodeIsRefusedAndWeChatSignInIsRefusedByItsStandIn() {
        host.launch();
        host.type(host.id("et_phone"), "13800000004");
        host.click(host.id("tv_send_verifycode"));
        // This always types a wrong code. If the recorded code is "000000" it types "111111",
        // otherwise "000000".
        host.type(host.id("et_verifiycode"), "000000".equals(AppHost.backend().state.lastCode("13800000004")) ? "111111" : "000000");
        host.click(host.id("tv_phone_login"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.front() instanceof PhoneLoginActivity);

        host.click(host.id("iv_weixin_login"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微信登录失败"));
        assertFalse(RuntimeData.getInstance().getLoginStatus());
        assertEquals("", SPManager.getInstance().getString("token"));
    }
}
