/*
 * Handles a tapped notification by asking the registered navigator to open the notification's
 * redirectUrl from the given activity. If no navigator is registered, the tap does nothing.
 */
package com.ixbevo.sppalipay.noti

import android.app.Activity
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.ixbevo.sppalipay.SppAlipaySdk

object NotificationClickListener : (Activity, NotificationData) -> Unit {
    override fun invoke(activity: Activity, notiData: NotificationData) {
        val redirectUrl = notiData.redirectUrl
        SppAlipaySdk.logger?.info("AliPayNotificationManager", "notificationClickListener, path:$redirectUrl")
        SdkRegistry.modules.navigator?.navigate(activity, NavigationPath.forPath(redirectUrl), null)
    }
}
