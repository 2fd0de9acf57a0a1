/*
 * Supplies the web bridge modules for screenshot detection as a pair: one register module and one
 * unregister module, each given the context and the feature's controller. A remote boolean config
 * chooses the v2 pair or the legacy pair, and it is read again on every getModules call.
 */
package com.dalveren.addon.screenshot

import android.content.Context
import com.dalveren.addon.screenshot.bridge.web.RegisterScreenshotDetection
import com.dalveren.addon.screenshot.bridge.web.UnregisterScreenshotDetection
import com.dalveren.addon.screenshot.bridge.webv2.RegisterScreenshotDetectionV2
import com.dalveren.addon.screenshot.bridge.webv2.UnregisterScreenshotDetectionV2
import com.dalveren.sdk.SdkRegistry
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class ScreenshotWebModules(
    private val context: Context,
    private val feature: ScreenshotFeature
) : ModuleRegistry() {

    override fun getModules(): List<BridgeModule<*, *>> {
        // Remote config switch between the v2 and the legacy web bridge modules
        val useScreenDetectModuleV2 =
            SdkRegistry.modules?.ccms?.getBooleanConfig("shopee_platform-android", "enableDetectScreenshotModuleV2", true) ?: false
        // When SdkRegistry.modules or its ccms is null, the elvis yields false, so the legacy pair
        // is returned.
        return if (useScreenDetectModuleV2) {
            listOf(
                RegisterScreenshotDetectionV2(context, feature.provider),
                UnregisterScreenshotDetectionV2(context, feature.provider)
            )
        } else {
            listOf(
                RegisterScreenshotDetection(context, feature.provider),
                UnregisterScreenshotDetection(context, feature.provider)
            )
        }
    }
}
