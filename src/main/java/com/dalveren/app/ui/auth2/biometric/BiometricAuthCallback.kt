package com.dalveren.app.ui.auth2.biometric

import androidx.biometric.BiometricPrompt
import java.nio.charset.Charset
import javax.crypto.Cipher

class BiometricAuthCallback(
    private val activity: BiometricPromptActivity,
    private val encryptedData: BiometricKeyPair,
    private val cipher: Cipher,
) : BiometricPrompt.AuthenticationCallback() {

    // region callback

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // On lockout the device credential screen takes over and finishes the request itself.
        if (activity.launchDeviceCredential(errorCode)) return
        activity.finishWithError(activity.mapErrorCode(errorCode))
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Success requires the result to carry a cipher. Decryption uses the cipher passed in, the
        // plaintext becomes presenter.requestId, and the interactor then runs with verify type 1.
        val success = result.cryptoObject?.cipher?.let {
            val requestId = cipher.run {
                doFinal(encryptedData.privateKey).toString(Charset.forName("UTF-8"))
            }

            val presenter = activity.presenter
            presenter.activity?.progress?.show()
            presenter.requestId = requestId
            presenter.biometricInteractor.apply {
                userId = presenter.startTime
                verifyType = 1
                executeAndTrace()
            }
            Unit
        }

        // A result without a CryptoObject or cipher ends the request with -10000.
        if (success == null) {
            activity.finishWithError(-10000)
        }
    }

    // endregion
}
