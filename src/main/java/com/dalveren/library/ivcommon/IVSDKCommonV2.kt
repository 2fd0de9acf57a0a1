/*
 * Same ICAC check as IVSDKCommon, built on the second React bridge's context and base module. It
 * reads the SDK version from a BuildConfig field by name and reports to JavaScript whether
 * ModelUtils considers the feature complete.
 */
package com.dalveren.library.ivcommon

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.iv.model.ModelUtils
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.DataTrackerUploader.LcModelType

@ReactModule(name = IVSDKCommonV2.NAME)
class IVSDKCommonV2(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NAME
    }

    companion object {
        /**
         * This module registers under the same "IVSDKCommon" name as the classic module, so
         * JavaScript uses one name on either bridge.
         */
        const val NAME = "IVSDKCommon"
        private const val ICAC_BUILDCONFIG_PACKAGE = "com.dalveren.iv.icautocapture.BuildConfig"
        private const val ICAC_SDK_VERSION_FILED = "ICAC_SDK_VERSION"
    }

    @ReactMethod
    fun checkICACSDKAvailable(promise: Promise) {
        val sdkhasAvailable = ModelUtils.hasCompleteFeature(
            reactApplicationContext,
            LcModelType.ICAC,
            ModelUtils.readStaticString(ICAC_BUILDCONFIG_PACKAGE, ICAC_SDK_VERSION_FILED))
        // The boolean is resolved first, then logged with the module name as the tag.
        promise.resolve(sdkhasAvailable)
        IvLogger.log(null, NAME, "checkICACSDKAvailable:$sdkhasAvailable")
    }
}
