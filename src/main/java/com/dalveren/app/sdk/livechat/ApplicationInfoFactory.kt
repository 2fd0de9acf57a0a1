/*
 * Builds the live-chat ApplicationInfo from the application data held by LoginMultiMethodFlow,
 * logging that data first. Country falls back to "ID" when the data is null or its country is
 * empty. Every other field falls back to an empty string.
 */
package com.dalveren.app.sdk.livechat

import android.text.TextUtils
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.livechat.chatcommon.proto.ApplicationInfo
import com.dalveren.sdk.modules.app.application.ApplicationData

class ApplicationInfoFactory {
    fun getApplicationInfo(): ApplicationInfo {
        var app : ApplicationData?
        LoginMultiMethodFlow.getApplicationData().also { app = it }

        AppLogger.info("[LiveChatInit] getApplicationData: $app")

        // Country and device id each call getApplicationData again instead of reading the logged
        // `app`, so each reflects the data at the moment of its own call.
        val countryCode = LoginMultiMethodFlow.getApplicationData()?.run { country } ?: "ID"
        val country = if (TextUtils.isEmpty(countryCode)) "ID" else countryCode
        val rawDeviceId = LoginMultiMethodFlow.getApplicationData()?.run { deviceId } ?: ""


        val deviceId = if (TextUtils.isEmpty(rawDeviceId)) "" else rawDeviceId
        val versionName = app?.versionName ?: ""
        val appType = app?.appType ?: ""
        val shopId = app?.shopId ?: ""
        val refreshToken = app?.refreshToken ?: ""
        val appId = app?.appId ?: ""
        val grantType = app?.grantType ?: ""
        val subAccountId = app?.subAccountId ?: ""
        // Arguments are positional, so their order must match the ApplicationInfo constructor:
        // country, deviceId, versionName, appType, shopId, refreshToken, appId, grantType,
        // subAccountId.
        return ApplicationInfo(country, deviceId, versionName, appType, shopId, refreshToken, appId, grantType, subAccountId)
    }
}
