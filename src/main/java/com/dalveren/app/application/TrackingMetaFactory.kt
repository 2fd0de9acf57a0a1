/*
 * Builds a new TrackingMeta on each call from the app version, session token, advertising id,
 * install channel and manifest meta-data values.
 */
package com.dalveren.app.application

import android.content.pm.PackageManager.GET_META_DATA
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.shopeetracker.bimodel.TrackingMeta

internal object TrackingMetaFactory : () -> TrackingMeta {
    override fun invoke() = TrackingMeta().apply {
        // Each ".0" becomes ".", so "2.05.1" is sent as "2.5.1".
        app_version = AppManagerHelper.getVersionName().replace(".0", ".")
        locale = "VN"
        finger_print = AppManagerHelper.getSessionToken()
        // A null userComponent makes the !! throw here.
        advertising_id = ShopeeApplication.getInstance().userComponent!!.externalBridge.getAdvertisingId()
        RegionDiffApiHolder.api.getUserId()
        appId = 3
        // An install channel absent from INSTALL_CHANNEL_IDS maps to 0.
        install_channel = TrackerHelper.INSTALL_CHANNEL_IDS[TrackerHelper.getInstallChannel()] ?: 0
        install_channel_str = TrackerHelper.getInstallChannel()
        // A null metaData throws inside the try, and a missing key returns null; both end as an
        // empty string.
        af_pre_install_name = (try {
            val applicationContext = ShopeeApplication.getInstance()
            applicationContext.packageManager.getApplicationInfo(applicationContext.packageName, GET_META_DATA).metaData.getString("AF_PRE_INSTALL_NAME")
        } catch (e: Exception) {
            null
        }) ?: ""
        mmp_pre_install_name = (try {
            val applicationContext = ShopeeApplication.getInstance()
            applicationContext.packageManager.getApplicationInfo(applicationContext.packageName, GET_META_DATA).metaData.getString("MMP_PRE_INSTALL_NAME")
        } catch (e: Exception) {
            null
        }) ?: ""
    }
}
