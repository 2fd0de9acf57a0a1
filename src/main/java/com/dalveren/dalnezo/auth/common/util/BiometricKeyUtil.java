/*
 * Manages a per-user RSA signing key pair in the Android Keystore for biometric login.
 * createBiometricKey generates the pair and reports the Base64 public key, or a failure, to the
 * callback on the main thread. getPrivateKey retrieves the private half for signing, and
 * deleteBiometricKey removes the pair. The same uid must be passed to all three, because each one
 * derives the key entry's alias from getKeyAlias.
 */
package com.dalveren.dalnezo.auth.common.util;

import app.text.MessageFormatter;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.camera.camera2.internal.w0;
import androidx.fragment.app.strictmode.b_2;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.ixbevo.basesdk.util.MainThreadHandler;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAKey;

public final class BiometricKeyUtil {

    private static final String TAG = "biometric_key";


    /**
     * 生成密钥
     */
    public static void createBiometricKey(ICallback iCallback, String uid) {

        final String value;
        try {
            Logger2.log(Log.INFO, TAG, "biometric_key: create key start");

            // The AndroidKeyStore provider keeps the private key inside the platform keystore.
            // Only the public key is ever exported.
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");


            // Generating again with an alias that already exists replaces the earlier pair for
            // that uid. Requiring user authentication means the private key can sign only after
            // the user has authenticated.
            kpg.initialize(new KeyGenParameterSpec.Builder(
                    getKeyAlias(uid),
                    KeyProperties.PURPOSE_SIGN)
                    .setKeySize(2048)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setUserAuthenticationRequired(true)
                    .build());
            KeyPair keyPair = kpg.generateKeyPair();

            // The X.509-encoded public key is Base64-encoded without line breaks, so it arrives as
            // one string for the callback.
            value = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);

            Logger2.log(Log.INFO, TAG, String.format("biometric_key: create key success, public key %s", value));

            // hand the public key to the callback on the main thread
            MainThreadHandler.getInstance().post(new b_2(14, iCallback, value));
            // Returning here skips the failure post below, so the callback gets exactly one result
            // per call.
            return;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | ProviderException e) {
            Logger2.log(Log.WARN, TAG, e.toString());
        } catch (Exception e) {
            Logger2.log(Log.ERROR, TAG, e.toString());
        }

        // report the failure to the callback on the main thread
        MainThreadHandler.getInstance().post(new w0(iCallback, 18));
    }



    /**
     * Does nothing beyond a log entry when the keystore cannot be loaded. A deleteEntry failure is
     * logged and not rethrown.
     */
    public static void deleteBiometricKey(final String uid) {
        KeyStore keyStore = getKeyStore();
        if (keyStore != null) {
            try {
                keyStore.deleteEntry(getKeyAlias(uid));
                Logger2.log(Log.INFO, TAG, "biometric_key: clear key success");
            } catch (KeyStoreException e) {
                Logger2.log(Log.ERROR, TAG, e.toString());
            }
        }
    }

    /**
     * The alias is "touch_id_" followed by the uid. For example, uid 42 gives "touch_id_42", and a
     * null uid yields whatever MessageFormatter.concat produces for null.
     */
    public static String getKeyAlias(String uid) {
        return MessageFormatter.concat("touch_id_", uid);
    }

    public static KeyStore getKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before any entry can be read. For AndroidKeyStore the
            // load takes no stream.
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            Logger2.log(Log.ERROR, TAG, e.toString());
        }
        return null;
    }

    /**
     * Returns null when the keystore cannot be loaded, when no entry exists for the alias, or when
     * a listed exception occurs. Exceptions are logged, and none of them reaches the caller.
     */
    public static PrivateKey getPrivateKey(final String uid) throws KeyPermanentlyInvalidatedException {
        KeyStore keyStore = getKeyStore();
        if (keyStore != null) {
            try {
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(getKeyAlias(uid), null);
                if (privateKey != null) {
                    // The modulus is logged only when a key was found. The cast relies on the key
                    // being RSA, which is what createBiometricKey generates.
                    Logger2.log(Log.INFO, TAG, String.format("biometric_key: get private key : %s", ((RSAKey) privateKey).getModulus().toString()));
                }
                return privateKey;
            } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | ProviderException e) {
                Logger2.log(Log.ERROR, TAG, e.toString());
            }
        }

        return null;
    }


}
