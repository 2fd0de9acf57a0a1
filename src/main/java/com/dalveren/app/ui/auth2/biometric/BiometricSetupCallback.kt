/*
 * On a successful biometric prompt, generates a 2048-bit RSA key pair and stores the public key
 * and the cipher-encrypted private key for the user. It then asks the presenter to enable
 * biometrics with the public key in PEM-style form. A missing key pair, or a result without a
 * cipher, finishes with error -10000, and authentication errors first try the device-credential
 * fallback.
 */
package com.dalveren.app.ui.auth2.biometric

import android.os.Build
import android.util.Base64
import androidx.biometric.BiometricPrompt
import com.google.gson.Gson
import com.dalveren.core.datastore.StoreValue
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import javax.crypto.Cipher

class BiometricSetupCallback(
    val activity: BiometricPromptActivity,
    val cipher: Cipher
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // override onAuthenticationSucceeded is invoked only if authentication succeeded
        val handled = result.cryptoObject?.cipher?.let {
            // Keys are generated only above API 23; on M or lower the pair is null and the flow
            // fails.
            val keyPair = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                val generator = KeyPairGenerator.getInstance("RSA")
                //设置密钥参数
                generator.initialize(2048)
                //生成密钥对
                generator.generateKeyPair()
            } else {
                null
            }

            val keyPairCreated = keyPair?.let { pair ->
                val publicEncodedStr = Base64.encodeToString(
                    pair.public.encoded,
                    Base64.DEFAULT
                )
                BiometricStorage.storeForUser(activity.userId.toLong())
                    .putValue("KEY_PUBLIC_KEY", StoreValue(publicEncodedStr))

                val privateEncodedStr = Base64.encodeToString(
                    pair.private.encoded,
                    Base64.DEFAULT
                )
                // The private key is encrypted with the cipher passed to the constructor, and the
                // cipher's IV is stored next to the ciphertext.
                val encryptedPrivateKey = cipher.doFinal(privateEncodedStr.toByteArray(Charset.forName("UTF-8")))
                val json = Gson().toJson(BiometricKeyPair(encryptedPrivateKey, cipher.iv))
                BiometricStorage.storeForUser(activity.userId.toLong())
                    .putValue("KEY_PRIVATE_KEY", StoreValue(json))

                // Base64.DEFAULT output ends with a line break, which separates the key body from
                // the closing marker.
                val token = "-----BEGIN PUBLIC KEY-----\n$publicEncodedStr-----END PUBLIC KEY-----"
                activity.presenter.enableBiometric(token)
                true
            }
            if (keyPairCreated == null) {
                activity.finishWithError(-10000)
            }
            true
        }

        // handled is null only when the result carries no cryptoObject or cipher; a missing key
        // pair has already reported its error above.
        if (handled == null) {
            activity.finishWithError(-10000)
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        if (!activity.launchDeviceCredential(errorCode)) {
            activity.finishWithError(activity.mapErrorCode(errorCode))
        }
    }
}
