/*
 * Signs timestamps with the user's biometric private key. createSignature prepares a SHA256withRSA
 * signer for the uid, and signTimestamp feeds it a timestamp and returns the Base64 signature.
 * Each step returns null on failure.
 */
package com.dalveren.dalnezo.auth.common.util;

import android.util.Base64;

import com.dalveren.sz.picuploadsdk.Logger2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

public final class SignatureUtil {

    /**
     * Returns null when no key exists for the uid or when the algorithm is unavailable. An
     * InvalidKeyException from initSign propagates to the caller;
     * KeyPermanentlyInvalidatedException, which getPrivateKey declares, is a subtype of it.
     */
    public static Signature createSignature(String uid) throws InvalidKeyException {
        PrivateKey privateKey = BiometricKeyUtil.getPrivateKey(uid);
        if (privateKey == null) {
            Logger2.log(5, "biometric_signature", "private key null");
            return null;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            return signature;
        } catch (NoSuchAlgorithmException e) {
            Logger2.log(5, "biometric_signature", e.toString());
            return null;
        }
    }

    public static String signTimestamp(Signature signature, long time) {
        // A null signer or a time of -1 returns null without signing.
        if (signature == null || time == -1) {
            return null;
        }
        try {
            // The signed payload is the text "timestamp=" followed by the number. For example, a
            // time of 123 signs "timestamp=123". Because the key requires user authentication,
            // sign succeeds only after the user has authenticated.
            signature.update(("timestamp=" + time).getBytes());
            byte[] signed = signature.sign();
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (SignatureException e) {
            Logger2.log(5, "biometric_signature", e.toString());
            return null;
        }
    }
}
