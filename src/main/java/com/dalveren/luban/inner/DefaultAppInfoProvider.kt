package com.dalveren.luban.inner

import android.app.Activity
import android.view.View
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import com.dalveren.luban.ccms.CcmsDataClass
import com.dalveren.luban.provider.AppInfoProvider
import com.dalveren.luban.toggle.ApmToggle
import okhttp3.OkHttpClient

/**
 * Every member forwards to the interface default unchanged, so this class behaves exactly as the
 * defaults do. Keep marks each forwarder so that code shrinking neither removes nor renames it.
 */
class DefaultAppInfoProvider : AppInfoProvider {

    @get:Keep
    override val deviceId: String
        get() = super.deviceId

    @get:Keep
    override val userId: String
        get() = super.userId

    @get:Keep
    override val bundleCount: Int
        get() = super.bundleCount

    @get:Keep
    override val bundleVersion: String
        get() = super.bundleVersion

    @get:Keep
    override val deviceFingerprint: String
        get() = super.deviceFingerprint

    @get:Keep
    override val httpClient: (() -> OkHttpClient)?
        get() = super.httpClient

    @get:Keep
    override val reactManifestInfo: AppInfoProvider.ReactManifestInfo
        get() = super.reactManifestInfo

    @Keep
    override fun getReactContext(activity: Activity): ReactContext? {
        return super.getReactContext(activity)
    }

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
