/*
 * Opens the React Native risk-login verification screen and keeps the caller's callback in a
 * shared static field. openTwoFAPage must store that callback before TwoFAResultLoadingActivity
 * starts, because that activity runs it, clears it and records itself in activityRef. A second
 * call before completion replaces the earlier callback.
 */
package com.renreren.support.service.twoFA

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.utils.EnvUtils
import java.lang.ref.WeakReference

object TwoFACheckManager {
    const val TAG = "TwoFACheckManager"
    @JvmField
    var resultCallback: ResultCallback? = null
    /**
     * Held weakly so that this shared object does not keep the result activity alive after Android
     * destroys it.
     */
    @JvmField
    var activityRef: WeakReference<Activity>? = null
    @JvmStatic
    fun openTwoFAPage(
        activity: Activity,
        extension: String,
        resultCallback: ResultCallback,
        redirectAppRL: String?
    ) {
        this.resultCallback = resultCallback

        val params = JsonObject().apply {
            addProperty("from", "spp")
            addProperty("from_source", "us")
            addProperty("scenario", "login")
            addProperty("extension", extension)
        }
        Logger2.info(TAG, "open2FARNPage redirectAppRL: ${redirectAppRL}")
        // redirectAppRL is added only when it is non-empty and either the Brazil check passes or
        // the config flag reads true.
        if (!redirectAppRL.isNullOrEmpty()) {
            if (EnvUtils.isBrazil() || CcmsConfigReader.getBoolean("spp_app_config","enable_risk_login_redirect_apprl", true)) {
                params.addProperty("redirectAppRL", redirectAppRL)
            }
        }
        // The !! throws if no ScreenNavigator is registered, and by then the callback has already
        // been stored.
        val serviceRouter =
            ServiceRouter.instance.getService(ScreenNavigator::class.java)!!
        serviceRouter.launchWithParams(
            activity,
            "/rn/@shopee-rn/credit-risk-verification/NATIVE_LANDING",
            params,
            true
        )
    }

    interface ResultCallback {
        fun onSuccess()
    }
}
