package com.dalveren.react.sdk.bridge.modules.ui.googlepay

import com.facebook.react.bridge.Promise
import com.google.android.gms.wallet.PaymentsClient
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.web.sdk.util.ActivityResultUtils

/**
 * GAGooglePay's state on one host screen: the payments client for the module's environment, the
 * request code the payment sheet answers under, and the payment promise waiting for that answer.
 */
class GooglePayHelper(
    activity: ReactHostActivity?,
    environment: Int,
    val requestCode: Int
) : ModuleHelper() {
    /** Null without a host screen. */
    val paymentsClient: PaymentsClient? =
        activity?.context?.let { ActivityResultUtils.createPaymentsClient(environment, it) }

    var pendingPromise: Promise? = null
}
