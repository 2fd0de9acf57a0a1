package com.dalveren.addon.imagepicker.bridge.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.imagepicker.proto.react.ImagePickerOptions
import com.dalveren.addon.imagepicker.proto.react.ImagePickerResponse
import com.dalveren.addon.imagepicker.proto.react.ImagePickerSelectionResult
import com.dalveren.addon.imagepicker.proto.react.ImagePickerTimeLimit
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * RNImagePickerModule's form for the com.facebook.shopee React host. Each call runs the activity's
 * RNImagePickerHelperV2 on the main thread; the picker's activity results go to its provider.
 */
@ReactModule(name = RNImagePickerModuleV2.NAME)
class RNImagePickerModuleV2(
    reactContext: ReactApplicationContext,
    private val factory: RNImagePickerHelperV2.Factory
) : ReactBaseActivityResultModule<RNImagePickerHelperV2>(reactContext) {

    /**
     * SupervisorJob keeps one failed pick from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun initHelper(activity: ReactHostActivity?): RNImagePickerHelperV2 = factory.init()

    override fun getName(): String = NAME

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper?.provider?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
    }

    override fun invalidate() {
        scope.cancel()
        super.invalidate()
    }

    @ReactMethod
    fun getRecentImage(reactTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ApiResult<ImagePickerSelectionResult>>(promise)
        run(reactTag, { resolver.resolve(ApiResult.failureWithMessage(it)) }) { helper, activity ->
            val timeLimit = JsonConfig.GSON.fromJson(params, ImagePickerTimeLimit::class.java)
            if (timeLimit == null) {
                resolver.resolve(ApiResult.failureWithMessage("Invalid request data"))
            } else {
                helper.getRecentImage(activity, timeLimit, resolver)
            }
        }
    }

    @ReactMethod
    fun pickImage(reactTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ImagePickerResponse>(promise)
        run(reactTag, { resolver.resolve(ImagePickerResponse().apply { setStatus(0) }) }) { helper, activity ->
            helper.pickImage(activity, parseOptions(params), resolver)
        }
    }

    @ReactMethod
    fun takePhoto(reactTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ImagePickerResponse>(promise)
        run(reactTag, { resolver.resolve(ImagePickerResponse().apply { setStatus(0) }) }) { helper, activity ->
            helper.takePhoto(activity, parseOptions(params), resolver)
        }
    }

    /**
     * Calls for another React root, or with no activity or helper, are answered through fail
     * without opening any picker.
     */
    private fun run(
        reactTag: Int,
        fail: (String) -> Unit,
        block: suspend (RNImagePickerHelperV2, Activity) -> Unit
    ) {
        if (!isMatchingReactTag(reactTag)) {
            fail("Screen is not on top")
            return
        }
        val activity = currentActivity
        val helper = helper
        if (activity == null || helper == null) {
            fail("currentActivity is null")
            return
        }
        scope.launch {
            try {
                block(helper, activity)
            } catch (e: Exception) {
                fail(e.message ?: "")
            }
        }
    }

    private fun parseOptions(params: String?): ImagePickerOptions =
        JsonConfig.GSON.fromJson(params, ImagePickerOptions::class.java)
            ?: throw IllegalArgumentException("Invalid request data")

    companion object {
        const val NAME = "GAImagePicker"
    }
}
