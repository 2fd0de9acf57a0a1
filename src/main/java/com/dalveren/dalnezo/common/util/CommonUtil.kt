package com.dalveren.dalnezo.common.util

import android.app.Activity
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition

/**
 * Gets a host activity ready for the SDK's own screens and dialogs.
 */
object CommonUtil {

    /**
     * The SDK keeps the host's application context when the host has set none, and, inside an
     * edition that hosts the SDK (any but SHOPEE_PAY, the SDK's own app), the activity's resources
     * follow the SDK's language.
     */
    @JvmStatic
    fun prepare(activity: Activity, edition: AppEdition) {
        val sdk = DalneZo.instance
        if (!sdk.isContextSet()) {
            sdk.context = activity.applicationContext
        }
        if (edition != AppEdition.SHOPEE_PAY) {
            ActivityUtil.updateLanguage(activity, sdk.getLanguage())
        }
    }
}
