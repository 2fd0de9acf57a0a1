/*
 * Implements AppInfoProvider by passing every call straight to the interface's own default body
 * through super, so the class adds no behaviour of its own and every result comes from those
 * defaults. Each override carries @Keep, which tells code shrinkers to leave the method in place
 * under its name.
 */
package com.dalveren.luban.inner

import android.app.Activity
import android.view.View
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.provider.AppInfoProvider
import com.dalveren.luban.toggle.ApmToggle
import okhttp3.OkHttpClient

class DefaultAppInfoProvider : AppInfoProvider {

    @Keep
    override fun getDeviceId(): String {
        return super.getDeviceId()
    }

    @Keep
    override fun getUserId(): String {
        return super.getUserId()
    }

    @Keep
    override fun getBundleCount(): Int {
        return super.getBundleCount()
    }

    @Keep
    override fun getBundleVersion(): String {
        return super.getBundleVersion()
    }

    @Keep
    override fun getDeviceFingerprint(): String {
        return super.getDeviceFingerprint()
    }

    /**
     * The result is a nullable factory rather than a client, so a caller must handle null and then
     * invoke the lambda to obtain an OkHttpClient.
     */
    @Keep
    override fun getHttpClient(): (() -> OkHttpClient)? {
        return super.getHttpClient()
    }

    @Keep
    override fun getReactManifestInfo(): AppInfoProvider.ReactManifestInfo {
        return super.getReactManifestInfo()
    }

    /**
     * The activity is handed on unchanged, and the nullable result means a caller must cope with
     * no ReactContext coming back.
     */
    @Keep
    override fun getReactContext(activity: Activity): ReactContext? {
        return super.getReactContext(activity)
    }

    /**
     * Returns nothing, so any effect of receiving the configuration lies entirely in the default
     * body.
     */
    @Keep
    override fun onCmsConfiguration(cdc: CcmsDataClass) {
        super.onCmsConfiguration(cdc)
    }

    @Keep
    override fun onToggleConfiguration(apmToggle: ApmToggle) {
        super.onToggleConfiguration(apmToggle)
    }

    @Keep
    override fun shouldTabLcpRepeatReport(tab: String): Boolean {
        return super.shouldTabLcpRepeatReport(tab)
    }

    @Keep
    override fun isExcludeViewInLcp(activity: Activity, view: View): Boolean {
        return super.isExcludeViewInLcp(activity, view)
    }

}
