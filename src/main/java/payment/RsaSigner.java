package payment;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import com.app.util.MLog;

/**
 * Signs an Alipay order string with the merchant's RSA private key (PKCS#8, Base64):
 * SHA256withRSA for RSA2, SHA1withRSA for RSA; the signature comes back in Base64, or null when
 * the key cannot sign.
 */
public class RsaSigner {

    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            MLog.e("alipay", "sign failed: " + e);
            return null;
        }
    }
}
