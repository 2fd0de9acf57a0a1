package com.dalveren.addons.esim

import android.app.Activity

/**
 * eSIM support checks and install requests, each answered as an EsimResult.
 */
interface EsimProvider {
    fun requestInstall(activity: Activity, activationCode: String?): EsimResult<Unit>

    fun checkSupport(): EsimResult<Boolean>

    fun checkDirectInstallSupport(): EsimResult<Boolean>
}
