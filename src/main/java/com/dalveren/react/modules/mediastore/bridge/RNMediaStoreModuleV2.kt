package com.dalveren.react.modules.mediastore.bridge

import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.mediastore.bridge.model.GetPhotoCountOfAlbumRequest
import com.dalveren.react.modules.mediastore.bridge.model.GetRecentPhotosRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * RNMediaStoreModule for the com.facebook.shopee bridge: the device's photo albums for JS, each
 * request run off the main thread and answered with an ApiResult JSON string.
 */
@ReactModule(name = RNMediaStoreModuleV2.NAME)
class RNMediaStoreModuleV2(
    reactContext: ReactApplicationContext,
    private val platformContext: BaseContext,
    private val helper: MediaStoreHelper
) : ReactContextBaseJavaModule(reactContext) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun getName(): String = NAME

    @ReactMethod
    fun getAlbumList(promise: Promise) {
        respond(promise) { helper.getAlbumList(reactApplicationContext) }
    }

    @ReactMethod
    fun getRecentPhotos(params: String, promise: Promise) {
        respond(promise) {
            val request = JsonModel.fromJson(params, GetRecentPhotosRequest::class.java)
            helper.getRecentPhotos(reactApplicationContext, platformContext, request)
        }
    }

    @ReactMethod
    fun getPhotoCountOfAlbum(params: String, promise: Promise) {
        respond(promise) {
            val request = JsonModel.fromJson(params, GetPhotoCountOfAlbumRequest::class.java)
            helper.getPhotoCountOfAlbum(reactApplicationContext, request)
        }
    }

    override fun invalidate() {
        scope.cancel()
        super.invalidate()
    }

    private fun <T : JsonModel> respond(promise: Promise, block: suspend () -> T) {
        scope.launch {
            val result: ApiResult<T> = try {
                ApiResult.successWithData(block())
            } catch (e: Exception) {
                ApiResult.failureWithMessage(e.message.orEmpty())
            }
            promise.resolve(result.toJson())
        }
    }

    companion object {
        /** Same JS name as RNMediaStoreModule, so JS works against either bridge. */
        const val NAME = "GAMediaStore"
    }
}
