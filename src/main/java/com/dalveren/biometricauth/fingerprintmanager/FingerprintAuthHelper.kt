package com.dalveren.biometricauth.fingerprintmanager

import android.app.Activity
import android.os.Handler
import com.dalveren.biometricauth.BiometricAuthResult
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

class FingerprintAuthHelper(activity: Activity) {

    val fingerprintManager: FingerprintManagerCompat
    val cancellationSignal: CancellationSignal
    @JvmField
    var cancelled = false

    init {
        // The application context is passed, so the helper keeps no reference to the activity.
        val context = activity.applicationContext
        fingerprintManager = FingerprintManagerCompat.from(context)
        cancellationSignal = CancellationSignal()
    }

    /**
     * Starts listening to the fingerprint sensor; every result, help state and error is passed to
     * onResult on the handler's thread until cancellationSignal is cancelled.
     */
    fun authenticate(handler: Handler, onResult: (BiometricAuthResult) -> Unit) {
        fingerprintManager.authenticate(null, 0, cancellationSignal, FingerprintAuthCallback(this, onResult), handler)
    }
}
