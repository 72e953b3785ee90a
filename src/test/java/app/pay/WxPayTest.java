/*
 * Tests the WeChat pay manager and the Alipay helpers against the backend. A pay call must fetch
 * an order and come back refused. It then posts one report to the youth routes, marks that payment
 * failed and toasts. onResp is then fed answers directly: success and cancel each toast, an
 * unknown code and a wrong answer type each end in failure, and three reports follow. The Alipay
 * part signs the built parameters with a fresh RSA key and verifies them with the public half.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.form.PayForm;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.YouthRoutes;
import host.AppHost;
import pay.alipay.AlipayUtils;
import payment.PayOrder;

/**
 * A WeChat payment gets its order from the server, goes to WeChat's stand-in (which never
 * pays), and its failure is told and reported; each answer WeChat may give ends as it should; an
 * Alipay order's parameters are signed so the merchant's public key verifies them.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private static BaseResp resp(int type, int code) {
        BaseResp resp = new BaseResp();
        resp.type = type;
        resp.errCode = code;
        return resp;
    }

    @Test
    public void aPaymentIsOrderedSentRefusedAndReported() {
        host.signIn("13600000082");
        YouthRoutes.State youth = YouthRoutes.state(AppHost.backend());
        // Counting from the reports already stored keeps the check valid when earlier tests have
        // filed reports too.
        int before = youth.paymentReports.size();
        assertTrue(WxPayManager.getInstance().pay(new PayForm("vip_30")));
        assertTrue(host.waitFor(() -> youth.paymentReports.size() == before + 1));
        Map<String, String> report = youth.paymentReports.get(before);
        // The refused payment is reported with status -3. The backend payment record, found by the
        // reported payment_id, is set to failed.
        assertEquals("-3", report.get("status"));
        assertTrue(report.get("error").contains("支付失败"));
        assertEquals("failed", youth.payments.get(report.get("payment_id")).get("status"));
        assertTrue(host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void eachAnswerEndsAsItShould() {
        host.signIn("13600000083");
        List<Map<String, String>> all = YouthRoutes.state(AppHost.backend()).paymentReports;
        int before = all.size();
        WxPayManager manager = WxPayManager.getInstance();
        // Answers of type 5 are handled as pay results: ERR_OK toasts success and ERR_USER_CANCEL
        // toasts cancelled.
        manager.onResp(resp(5, BaseResp.ErrCode.ERR_OK));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        manager.onResp(resp(5, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // An unknown error code of -7, and an answer of type 1 rather than 5, both end in the
        // failure toast.
        manager.onResp(resp(5, -7));
        manager.onResp(resp(1, 0));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(host.waitFor(() -> all.size() == before + 3));
        List<Map<String, String>> reports = all.subList(before, before + 3);
        // Each expected string pairs a report's status with the error_code that the regex pulls
        // out of its error JSON. anyMatch is used because the order of the three reports is not
        // relied on.
        for (String expected : new String[]{"-2 \"-2\"", "-1000 \"-10000\"", "-1000 \"-9999\""}) {
            assertTrue(reports.stream().anyMatch(r -> expected.equals(r.get("status") + " "
                    + r.get("error").replaceAll(".*\"error_code\":(\"[-0-9]+\").*", "$1"))));
        }
    }

    @Test
    public void alipayOrdersAreSignedWithTheMerchantKey() throws Exception {
        // A fresh RSA key pair for each run means nothing depends on a stored key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PayOrder order = new PayOrder();
        order.setAppId("2021000");
        order.setTotalAmount("6.00");
        order.setSubject("60 钻石");
        order.setNotifyUrl("https://example.org/notify");
        Map<String, String> params = AlipayUtils.buildPayParams(order);
        assertEquals("RSA2", params.get("sign_type"));
        // out_trade_no closes biz_content and is ten digits followed by five characters that are
        // digits or hyphens.
        assertTrue(params.get("biz_content").matches(".*\"out_trade_no\":\"\\d{10}[-\\d]{5}\"}"));
        String signed = AlipayUtils.sign(params, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()), true);
        // The verified content is the parameters sorted by key and joined as key=value with &.
        // Values are not URL-encoded, and sign is left out.
        String unsigned = "app_id=2021000&biz_content=" + params.get("biz_content") + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=https://example.org/notify&sign_type=RSA2&timestamp=" + params.get("timestamp") + "&version=1.0";
        Signature verify = Signature.getInstance("SHA256withRSA");
        verify.initVerify(keys.getPublic());
        verify.update(unsigned.getBytes(StandardCharsets.UTF_8));
        // The first five characters of signed are dropped, and the rest is URL-decoded to give the
        // Base64 signature.
        assertTrue(verify.verify(Base64.getDecoder().decode(URLDecoder.decode(signed.substring(5), "UTF-8"))));
        // buildQuery URL-encodes values as UTF-8 with spaces as +. So the subject inside
        // biz_content appears encoded, and no raw space remains.
        assertTrue(AlipayUtils.buildQuery(params).contains("subject%22%3A%2260+%E9%92%BB%E7%9F%B3"));
        assertFalse(AlipayUtils.buildQuery(params).contains(" "));
    }
}
