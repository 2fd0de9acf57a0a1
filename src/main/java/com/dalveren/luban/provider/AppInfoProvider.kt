/*
 * Lets the host app supply identity, bundle and manifest data, LCP reporting decisions, a React
 * context and an HTTP client. Every method has a default body, so an implementer overrides only
 * what it needs. @Keep stops code shrinking from removing or renaming these methods.
 */
package com.dalveren.luban.provider

import android.app.Activity
import android.view.View
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.inner.DeviceIds
import com.dalveren.luban.toggle.ApmToggle
import okhttp3.OkHttpClient

interface AppInfoProvider {
    @Keep
    fun getUserId(): String {
        // A fixed user id is returned until the host overrides this.
        return "LuBanDefaultUserId"
    }

    @Keep
    fun getDeviceId(): String {
        return DeviceIds.deviceId
    }

    @Keep
    fun getBundleVersion(): String {
        return ""
    }

    @Keep
    fun getBundleCount(): Int = -1

    @Keep
    fun getReactManifestInfo(): ReactManifestInfo {
        // The default manifest holds empty bundle and plugin lists.
        return ReactManifestInfo(listOf(), listOf())
    }

    @Keep
    fun getDeviceFingerprint(): String = DeviceIds.deviceFingerprint

    @Keep
    fun shouldTabLcpRepeatReport(pageId: String): Boolean {
        return false
    }

    @Keep
    fun isExcludeViewInLcp(activity: Activity, view: View): Boolean {
        return false
    }

    @Keep
    fun onCmsConfiguration(ccms: CcmsDataClass) = Unit

    @Keep
    fun onToggleConfiguration(toggleDataClass: ApmToggle) = Unit

    @Keep
    fun getReactContext(activity: Activity): ReactContext? {
        return null
    }

    @Keep
    fun getHttpClient(): (() -> OkHttpClient)? {
        return null
    }

    data class ReactManifestInfo(
        @SerializedName("bundleInfos") val bundleInfos: List<ManifestInfo>,
        @SerializedName("pluginInfos") val pluginInfos: List<ManifestInfo>,
    )

    data class ManifestInfo(
        @SerializedName("name") val name: String,
        @SerializedName("url") val url: String,
        @SerializedName("md5") val md5: String,
    )
}
