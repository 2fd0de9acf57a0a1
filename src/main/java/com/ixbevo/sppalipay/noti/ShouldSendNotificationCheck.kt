/*
 * Decides from a geocoded country whether to ask the server for an Alipay notification. It
 * resolves the current region and stops when that region is empty or matches the app's own region.
 * It also stops unless the region is supported, or when a notification was sent for this region
 * recently. Otherwise it sends AvailabilityRequest and leaves the reply to
 * NotificationResponseHandler. Each decision passes through PublicModeSelector.chooseRealOrMock
 * together with the computed value and a preference-backed provider.
 */
package com.ixbevo.sppalipay.noti

import android.app.Application
import android.content.Context
import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.sdk.SdkRegistry
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.network.NotiResponse
import com.ixbevo.sppalipay.util.PublicModeSelector

class ShouldSendNotificationCheck(private val onNotification: (Context, NotificationData) -> Unit, private val application: Application) : (CountryInfo?) -> Unit {
    override fun invoke(countryInfo: CountryInfo?) {
        SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, countryInfo:$countryInfo")
        // RegionResolver supplies the geocoded or SDK region, and StoredRegionProvider the region
        // saved in preferences.
        val currentRegion = PublicModeSelector.chooseRealOrMock(RegionResolver(countryInfo), StoredRegionProvider)
        SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, currentRegion:$currentRegion")
        if (!currentRegion.isNullOrEmpty()) {
            val appRegion = (SdkRegistry.modules.application as AppInfoProvider2).createAppInfo().region
            SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, appRegion:$appRegion")
            if (currentRegion != appRegion) {
                val ret = PublicModeSelector.chooseRealOrMock(SupportRegionQuery(currentRegion), IgnoreSupportRegionProvider)
                // A null answer stops the check just as false does.
                if (ret != true) {
                    SppAlipaySdk.logger?.warn("AliPayNotificationManager", "checkShouldSendNotification, not support region", null)
                    return
                }
                val mmkvLazy = MmkvHolder.mmkvLazy
                // 0 means nothing has been sent yet, which makes isTimeLimit false.
                val lastNotificationTime = mmkvLazy.value?.getLong("last_notification_time", 0L) ?: 0L
                val lastNotificationRegion = mmkvLazy.value?.getString("last_notification_region", null)
                // limited while the last notification is at most 7 days old
                val isTimeLimit = lastNotificationTime != 0L && System.currentTimeMillis() - lastNotificationTime <= 604800000L
                SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, lastNotificationRegion:$lastNotificationRegion, lastNotificationTime:$lastNotificationTime, isTimeLimit:$isTimeLimit")
                // Example: last sent 3 days ago in region X. A current region of X gives true and
                // stops; a current region of Y gives false, and the request goes out.
                val reachedLimit = PublicModeSelector.chooseRealOrMock(LimitReachedCheck(lastNotificationRegion, currentRegion, isTimeLimit), IgnoreLimitProvider)
                if (reachedLimit == true) {
                    SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, hasReachedLimit")
                    return
                }
                val httpApi = SppAlipaySdk.networkService
                if (httpApi == null) {
                    SppAlipaySdk.logger?.warn("AliPayNotificationManager", "checkShouldSendNotification, httApi is null", null)
                } else {
                    // The handler records currentRegion, so the next check compares against it.
                    httpApi.send(AvailabilityRequest(currentRegion),
                        NotiResponse::class.java, NotificationResponseHandler(onNotification, application, currentRegion))
                }
            }
        }
    }
}
