package com.dalveren.biometricauth.fingerprintmanager

import android.app.Activity
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

class FingerprintAuthHelper(activity: Activity) {

    val fingerprintManager: FingerprintManagerCompat
    val cancellationSignal: CancellationSignal
    var cancelled = false

    init {
        // The application context is passed, so the helper keeps no reference to the activity.
        val context = activity.applicationContext
        fingerprintManager = FingerprintManagerCompat.from(context)
        cancellationSignal = CancellationSignal()
    }
}
