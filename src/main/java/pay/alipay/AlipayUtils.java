/*
 * Builds app-pay order strings for Alipay. buildPayParams turns a PayOrder into a parameter map;
 * sign sorts its keys, joins raw key=value pairs with '&', signs the text with RsaSigner and
 * returns "sign=" plus the URL-encoded signature. buildQuery joins the same kind of map with
 * URL-encoded values, in the map's own key order. encodePair formats each pair for both.
 */
package pay.alipay;

import payment.PayOrder;
import payment.RsaSigner;

import android.text.TextUtils;

import com.app.util.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AlipayUtils {

    /**
     * 将参数按key排序拼接后进行签名
     * @param params 用于创建签名的map参数
     * @param key 签名密钥
     * @param isRsa2 是否为RSA2算法
     * @return 返回 sign=URL编码后的签名
     */
    public static String sign(Map<String, String> params, String key, boolean isRsa2) {
        String unsignData;
        // Keys are sorted by String order, so a map from buildPayParams is signed as app_id,
        // biz_content, charset, method, notify_url, sign_type, timestamp, version.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();

        // Every pair but the last gets a trailing '&'; values stay unencoded for signing. An empty
        // map makes keys.get(-1) throw.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key1 = keys.get(i);
            String content = encodePair(key1, params.get(key1), false);
            sb.append(content).append("&");
        }
        String key2 = keys.get(keys.size() - 1);
        String content = encodePair(key2, params.get(key2), false);
        sb.append(content);
        unsignData = sb.toString();
        String sign = RsaSigner.sign(unsignData, key, isRsa2);

        // If encoding failed the result would be just "sign=".
        String encodedSign = "";
        try {
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign="+encodedSign;
    }

    /**
     * 生成商户订单号
     * @return 商户订单号
     */
    public static String generateOutTradeNo() {
        // Ten date-time digits followed by a random int in decimal, possibly with a minus sign,
        // cut to 15 characters: "0823172953" and "-123456789" give "0823172953-1234".
        return (new SimpleDateFormat("MMddHHmmss", Locale.getDefault())
                .format(new Date()) + new Random().nextInt()).substring(0, 15);
    }

    /**
     * 组装最终支付时需要的参数
     * @param params 用于创建签名的map参数
     * @return URL 编码后拼接的参数串
     */
    public static String buildQuery(Map<String, String> params) {
        // Not sorted: a HashMap yields its own iteration order, which may differ from the order
        // that sign used.
        List<String> keys = new ArrayList<>(params.keySet());

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String content = encodePair(key, params.get(key), true);
            sb.append(content).append("&");
        }

        // Same joining rule as sign, but each value is URL-encoded; an empty map throws here too.
        String tailKey = keys.get(keys.size() - 1);
        String tailValue = params.get(tailKey);
        sb.append(encodePair(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * 将必要参数构造成map，用于生成签名 unsign所需的参数
     * @param payOrder 需要请求支付宝得到sign的业务实体类
     * @return map参数
     */
    public static Map<String, String> buildPayParams(PayOrder payOrder) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", payOrder.getAppId());
        String outTradeNo = payOrder.getOutTradeNo();
        if (TextUtils.isEmpty(outTradeNo)){
            // An empty or null order number is replaced by a generated one before it goes into
            // biz_content.
            outTradeNo = generateOutTradeNo();
        }
        // JSON is built by concatenation with a 30-minute timeout; the subject fills both subject
        // and body.
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + payOrder.getTotalAmount() + "\",\"subject\":\"" + payOrder.getSubject() + "\",\"body\":\"" + payOrder.getSubject()
                + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        // Must match the algorithm passed to sign, so both read the order's RSA2 flag.
        params.put("sign_type", payOrder.isRsa2() ? "RSA2" : "RSA");
        params.put("timestamp", "2017-08-23 17:29:53");
        params.put("version", "1.0");
        params.put("notify_url", payOrder.getNotifyUrl());
        return params;
    }

    /**
     * 对支付参数进行 url编码
     * @param key 其中一个参数的key
     * @param value 其中一个参数的value
     * @param encode 其中一个参数的value 是否需要编码
     * @return 编码后的参数内容
     */
    public static String encodePair(String key, String value, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // The key is never encoded; only the value is, and only when encode is true.
        sb.append(key).append("=");
        MLog.i("ansen","key:"+key+" value:"+value+" isEncode:"+encode);
        if (encode)

        {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the raw value is used instead.
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
