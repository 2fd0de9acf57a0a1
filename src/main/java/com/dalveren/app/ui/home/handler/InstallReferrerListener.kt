package com.dalveren.app.ui.home.handler

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dalveren.app.util.ShopeeInstallReceiver
import text.LogHelper

/**
 * Reads the install referrer asked for on the home screen's first resume into
 * ShopeeInstallReceiver.referrer, then closes the connection.
 */
class InstallReferrerListener(
    val handler: LaunchHandler,
    val client: InstallReferrerClient
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                ShopeeInstallReceiver.referrer = client.installReferrer.installReferrer
            } else {
                LogHelper.logInfo("InstallReferrerListener", "install referrer not available: $responseCode")
            }
        } catch (e: Exception) {
            LogHelper.logError("InstallReferrerListener", "read install referrer, failed")
        } finally {
            client.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {}
}
