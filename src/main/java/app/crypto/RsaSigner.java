/*
 * Signs the UTF-8 bytes of a string with an RSA private key given as Base64 text of a PKCS#8
 * encoding, and returns the signature as Base64 text. The flag picks SHA-256 or SHA-1 as the
 * digest. Any failure, such as malformed key text or an unavailable algorithm, is printed and
 * turns into a null result, so callers must check for null.
 */
package app.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String RSA_ALGORITHM = "RSA";

    private static final String UTF8_CHARSET = "UTF-8";

    private static final String SHA1_SIGN_ALGORITHM = "SHA1WithRSA";

    private static final String SHA256_SIGN_ALGORITHM = "SHA256WithRSA";

    public static String sign(String contents, String privateKey, boolean useSHA256) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(RSA_ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            String signAlgorithmName = signatureAlgorithm(useSHA256);
            // Both names are standard JCA signature algorithm names, resolved by the installed
            // security providers.
            java.security.Signature signature = java.security.Signature.getInstance(signAlgorithmName);
            signature.initSign(priKey);
            signature.update(contents.getBytes(UTF8_CHARSET));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String signatureAlgorithm(boolean useSHA256) {
        if (useSHA256) {
            return SHA256_SIGN_ALGORITHM;
        } else {
            return SHA1_SIGN_ALGORITHM;
        }
    }

}
