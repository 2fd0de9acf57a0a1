package com.dalveren.app.util.datapoint.deviceinfo.collectors

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.CoreDataStore
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.network.http.data.datapoint.p1.DataContent
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent
import com.dalveren.app.ui.permissions.PermissionHandler
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.datapoint.model.PermissionStatus
import com.dalveren.datapoint.model.PermissionStatusInfo
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper

/**
 * Reports one status code per supported permission, plus a notification entry when
 * push_notification is unsupported.
 */
class PermissionDeviceInfo(
    application: Application,
    val dataStore: CoreDataStore
) :
    DeviceInfoCollector {
    val context: Context = application
    val store: DeviceStore =
        ShopeeApplication.getInstance().userComponent!!.deviceStore

    fun getPermissionList(): ArrayList<PermissionStatus> {
        val permissionList = ArrayList<PermissionStatus>()
        // Entries are kept only if the filter supports the permission value. The key is renamed
        // through permissionAliases.
        for ((permission, value) in PermissionHandler.permissionMap) {
            val convertedPermission = permissionAliases[permission] ?: permission
            if (PermissionHandler.PermissionFilter.isSupported(value)) {
                permissionList.add(PermissionStatus(convertedPermission, getPermission(value)))
            }
        }
        // This entry is only ever 2 or 1, never 3, because it comes from v(...).a() and not from
        // getPermission.
        if (!PermissionHandler.PermissionFilter.isSupported("push_notification")) {
            permissionList.add(
                PermissionStatus(
                    "notification",
                    if (NotificationManagerCompat.from(ShopeeApplication.getInstance()).areNotificationsEnabled()) 2 else 1
                )
            )
        }
        return permissionList
    }

    override fun createDataContent(contentInfo: ContentInfo): DataContent {
        return DataContent(
            null,
            null,
            null,
            store.deviceId,
            contentInfo.timeNow,
            store.lastLoginDevice,
            null,
            null,
            null,
            Base64.encodeToString(store.appName.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            1,
            AppManagerHelper.getAppVersion(),
            store.brand,
            PermissionStatusInfo(getPermissionList()),
            contentInfo.triggerSource,
        )
    }

    override fun createTrackerContent(): TrackerContent {
        return TrackerContent(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            PermissionStatusInfo(getPermissionList()),
            null,
        )
    }

    // 2: granted, 1: requested before but not granted, 3: never requested
    private fun getPermission(permissionString: String?): Int {
        // A null permission string skips checkSelfPermission and falls through to 3.
        val isGranted = permissionString != null && ContextCompat.checkSelfPermission(
            context,
            permissionString
        ) == PackageManager.PERMISSION_GRANTED
        return if (isGranted) {
            2
        } else if (permissionString != null &&
            dataStore.mDataStore.getBoolean(permissionString + "_permissionRequestedOnce_preference", false)
        ) {
            // Set only when the "<permission>_permissionRequestedOnce_preference" flag is true; a
            // missing flag defaults to false and gives 3.
            1
        } else {
            3
        }
    }

    /**
     * Read only from methods called after construction, so its position after the other properties
     * does not matter.
     */
    val permissionAliases = mapOf(
        "push_notification" to "notification",
    )
}
