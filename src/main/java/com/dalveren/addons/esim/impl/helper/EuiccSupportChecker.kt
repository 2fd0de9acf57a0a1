/*
 * Reports whether the platform EuiccManager exists and is enabled. Below API 28, where
 * EuiccManager is unavailable, it returns an Error instead of Success(false); a null manager or a
 * disabled eUICC gives Success(false).
 */
package com.dalveren.addons.esim.impl.helper

import android.content.Context
import android.os.Build
import android.telephony.euicc.EuiccManager
import com.dalveren.addons.esim.EsimErrorCode
import com.dalveren.addons.esim.EsimResult

internal class EuiccSupportChecker(private val context: Context) {
    fun isSupported(): EsimResult<Boolean> {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            EsimResult.Error(EsimErrorCode.NOT_SUPPORTED)
        } else {
            val manager = context.getSystemService(EuiccManager::class.java)
            EsimResult.Success(manager != null && manager.isEnabled)
        }
    }
}
