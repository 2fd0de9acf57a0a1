package com.dalveren.app.util.datapoint.notification

import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.http.data.datapoint.p1.DataContent
import com.dalveren.app.network.http.data.datapoint.p1.Notification
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector
import com.dalveren.datapoint.model.detail.NotificationSettings

/**
 * Builds the device-info payload for notification settings from the user's notification and device
 * stores.
 */
class DataPointContentBuilder : DeviceInfoCollector {
    val settingsStore = ShopeeApplication.getInstance().userComponent!!.notificationDataStore()
    val userStore = ShopeeApplication.getInstance().userComponent!!.deviceStore()

    override fun createDataContent(info: ContentInfo): DataContent =
        DataContent(
                notification = Notification(
                    settingsStore.isSoundEnabled,
                    NotificationSoundStatus.getStatus(),
                    NotificationManagerCompat.from(ShopeeApplication.getInstance()).areNotificationsEnabled()
                ),
                time = info.timeNow,
                deviceId = userStore.deviceId,
                brand = userStore.brand,
                appName = Base64.encodeToString(userStore.appName.toByteArray(), Base64.NO_WRAP),
                maxIndex = 1,
                appVersion = AppManagerHelper.getAppVersion(),
                accountName = userStore.lastLoginDevice,
                triggerSource = info.triggerSource
            )

    /**
     * NotificationSettings takes the same three values as Notification above but in another order.
     * Arguments must follow each constructor's own order.
     */
    override fun createTrackerContent(): TrackerContent =
        TrackerContent(
                notification = NotificationSettings(
                        NotificationManagerCompat.from(ShopeeApplication.getInstance()).areNotificationsEnabled(),
                        settingsStore.isSoundEnabled,
                        NotificationSoundStatus.getStatus()
                    )
            )

}
