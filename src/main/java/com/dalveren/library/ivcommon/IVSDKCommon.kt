/*
 * React Native module that tells JavaScript whether the ICAC feature is complete. It reads the SDK
 * version string from a BuildConfig class by name and passes it, with the ICAC model type, to
 * ModelUtils.hasCompleteFeature.
 */
package com.dalveren.library.ivcommon

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.iv.model.ModelUtils
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.DataTrackerUploader.LcModelType

@ReactModule(name = IVSDKCommon.NAME)
class IVSDKCommon(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NAME
    }

    companion object {
        const val NAME = "IVSDKCommon"
        /**
         * The class and field are strings that ModelUtils.readStaticString looks up, so their
         * spelling must match the BuildConfig field exactly.
         */
        private const val ICAC_BUILDCONFIG_PACKAGE = "com.dalveren.iv.icautocapture.BuildConfig"
        private const val ICAC_SDK_VERSION_FILED = "ICAC_SDK_VERSION"
    }

    @ReactMethod
    fun checkICACSDKAvailable(promise: Promise) {
        val sdkhasAvailable = ModelUtils.hasCompleteFeature(
            reactApplicationContext,
            LcModelType.ICAC,
            ModelUtils.readStaticString(ICAC_BUILDCONFIG_PACKAGE, ICAC_SDK_VERSION_FILED))
        // The boolean is resolved to JavaScript first and then logged with the module name as the
        // tag.
        promise.resolve(sdkhasAvailable)
        IvLogger.log(null, NAME, "checkICACSDKAvailable:$sdkhasAvailable")
    }
}
