/*
 * Checks that purchase JSON was signed by the holder of a given RSA public key. verifyPurchase
 * rejects empty inputs, decodePublicKey turns Base64 X.509 text into a PublicKey, and
 * verifySignature runs SHA1withRSA over the data bytes against the Base64 signature. Signature
 * failures are logged and turned into false, while key decoding problems are thrown to the caller.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class SignatureVerifier {
    private static final String TAG = "IABUtil/Security";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * The Base64 text must decode to an X.509 SubjectPublicKeyInfo encoding. An invalid key spec
     * becomes IllegalArgumentException and a Base64 error is rethrown as is, so the caller sees an
     * exception rather than false. A missing RSA factory becomes RuntimeException.
     */
    private static PublicKey decodePublicKey(String publicKeyText) {
        try {
            byte[] decodedKey = Base64.decode(publicKeyText, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        }  catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Base64 decoding failed.");
            throw e;
        }
    }

    // Calls SignatureSpi.engineVerify directly through reflection.
    private static boolean verifyWithSpi(Signature signature, String sig) throws Exception {
        Method engineVerify = SignatureSpi.class.getDeclaredMethod("engineVerify", byte[].class);
        engineVerify.setAccessible(true);
        return (boolean) engineVerify.invoke(signature, Base64.decode(sig, Base64.DEFAULT));
    }

    private static boolean verifySignature(PublicKey publicKey, String data, String sig) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(publicKey);
            // getBytes uses the platform default charset, so the JSON must encode to the same
            // bytes that were signed.
            signature.update(data.getBytes());

            try {
                return verifyWithSpi(signature, sig);
            } catch (Exception e) {
                // fall back to the standard verify call
            }

            // The signature is Base64 decoded the same way as the key; a bad encoding lands in the
            // IllegalArgumentException branch and returns false.
            return signature.verify(Base64.decode(sig, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Base64 decoding failed.");
        }

        // Reached only after one of the logged failures above.
        return false;
    }

    /**
     * sku is not used in the check. Empty or null data, key or signature returns false before any
     * decoding, while a malformed key throws from decodePublicKey instead.
     */
    public static boolean verifyPurchase(String sku, String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey key = SignatureVerifier.decodePublicKey(base64PublicKey);
        return SignatureVerifier.verifySignature(key, signedData, signature);
    }
}
