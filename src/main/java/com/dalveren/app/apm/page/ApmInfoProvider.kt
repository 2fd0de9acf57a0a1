/*
 * Supplies APM info callbacks from the active page tracker: device type, app name and page id,
 * plus rebinding the resumed activity's page id when report is called. MicrositePageIdResetter
 * separately appends a campaign name to the two listed microsite page ids. It is gated by a
 * feature toggle that is read once per process. The lifecycle callbacks and flush do nothing. Each
 * getDeviceType call resolves the device-label module through the Spear registry, with a factory
 * fallback.
 */
package com.dalveren.app.apm.page

import android.app.Activity
import com.dalveren.addon.apminfofeatures.ApmInfoFeatures
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.flow.NavigateHelper
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import org.json.JSONException
import org.json.JSONObject

class ApmInfoProvider : ApmInfoFeatures {
    /**
     * Reads the toggle with true as the second argument, and only resetMicrositeEnabled below
     * calls it.
     */
    private object MicrositeToggleSupplier : () -> Boolean {
        override fun invoke(): Boolean = FeatureToggle2.getToggleValue("enable_reset_microsite_page_id", true)
    }

    object MicrositePageIdResetter {
        val micrositePageIds = listOf("shopee/@shopee-rn/microsite-rn/MICROSITE", "shopee/@shopee-rn/microsite/CAMPAIGN_MICRO_SITE")

        /**
         * Lazy, so the toggle is read on first use and later changes to it are not seen for the
         * rest of the process.
         */
        val resetMicrositeEnabled by lazy {
            MicrositeToggleSupplier.invoke()
        }

        fun resetMicrositePageId(activity: Activity, args: String) {
            if (!resetMicrositeEnabled) return
            LuBanMgr.get()
            val pageId = PageTrackerRegistry.getActiveTracker().pageId
            // The substring check on args is only a cheap precheck: the text may appear anywhere
            // in args, so extracting the value can still fail below.
            if (micrositePageIds.contains(pageId) && args.contains("campaignName")) {
                // Tries args as a JSON object first. getString also throws JSONException when the
                // key is missing, and that case and non-JSON args both fall back to
                // NavigateHelper.extractParam.
                val campaignName = try {
                    JSONObject(args).getString("campaignName")
                } catch (e: JSONException) {
                    NavigateHelper.extractParam(args, "campaignName")
                }
                // An empty name leaves the page id unchanged. For example, page id ".../MICROSITE"
                // with args {"campaignName":"summer"} binds ".../MICROSITE/summer" to the given
                // activity.
                if (campaignName.isNotEmpty()) {
                    val resettedId = "$pageId/$campaignName"
                    PageTrackerRegistry.getActiveTracker().bindPageToActivity(resettedId, activity)
                    if (LLog.isDebug) {
                        LLog.verbose(TAG, "resetCurPageIdForMicrosite: $resettedId")
                    }
                }
            }
        }

    }

    override fun getDeviceType(): Int {
        return try {
            // Yields 0 when no module is found. In debuggable builds the lookup's RuntimeException
            // is also caught here, so it is only logged as a warning.
            findDeviceLabelApi()?.getDeviceType() ?: 0
        } catch (t: Throwable) {
            LLog.warn(TAG, "getDeviceType failed: $t")
            return 0
        }
    }

    override fun getAppName(): String {
        LuBanMgr.get()
        // A null source name is returned as an empty string.
        return PageTrackerRegistry.getActiveTracker().sourceName ?: ""
    }

    override fun getSdkVersion(): String {
        LuBanMgr.get()
        return PageTrackerRegistry.getActiveTracker().pageId
    }

    override fun start() {}

    override fun stop() {}

    override fun pause() {}

    override fun resume() {}

    override fun report(route: Int, args: String) {
        try {
            // The page id is bound to whichever activity is resumed now; route appears only in the
            // debug log.
            val activity = ShopeeApplication.getInstance().component.activityTracker().resumedActivity

            if (activity == null) {
                LLog.warn(TAG, "setCustomPageId failed: currentActivity is null")
                return
            }

            if (LLog.isDebug) {
                LLog.verbose(TAG, "Setting custom pageId: $args for activity: ${activity.javaClass.simpleName} (rootTag: $route)")
            }

            // args is used verbatim as the page id. Any Exception from the lookup or the binding
            // is caught and logged rather than thrown to the caller.
            PageTrackerRegistry.getActiveTracker().bindPageToActivity(args, activity)

            if (LLog.isDebug) {
                LLog.verbose(TAG, "Custom pageId set successfully: $args")
            }
        } catch (e: Exception) {
            LLog.error(TAG, e, "setCustomPageId failed")
        }
    }

    override fun flush() {}

    // Resolves the module through Spear; debug builds fail fast when it was never deployed.
    private fun findDeviceLabelApi(): DeviceLabelModuleApi? {
        // Any Throwable from the registry lookup is treated as not registered.
        val registered = try {
            SpearRegistry.get(DeviceLabelModuleApi::class.java)
        } catch (t: Throwable) {
            null
        }
        if (registered != null) return registered as DeviceLabelModuleApi
        if (AppContext.isDebuggable) {
            // In debuggable builds a missing factory, or one producing another type, throws, and
            // exceptions from the factory itself propagate.
            return SpearRegistry.FACTORIES[DeviceLabelModuleApi::class.java]?.invoke() as? DeviceLabelModuleApi
                ?: throw RuntimeException("get " + DeviceLabelModuleApi::class.java.name + " before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
        }
        // Outside debuggable builds every factory failure becomes null, and getDeviceType then
        // falls back to 0.
        return try {
            SpearRegistry.FACTORIES[DeviceLabelModuleApi::class.java]?.invoke() as? DeviceLabelModuleApi
        } catch (t: Throwable) {
            null
        }
    }

    companion object {
        private const val TAG = "LuBanApmInfoProvider"
    }
}
