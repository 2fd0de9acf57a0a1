/*
 * Handles the web bridge call "refreshProductToken" by passing its ProductSourceParams to
 * TokenRefreshApi.revokeToken and answering the web promise with an ApiResult of
 * RefreshTokenParams. A null request is logged and resolved as a failure at once. Otherwise the
 * provider call runs inside SafeCallRunner.executeSafely, whose callback maps the result: a
 * non-null value becomes success data, and anything else becomes a failure.
 */
package com.ixbevo.addons.common.spprefreshtoken.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.ixbevo.addons.common.spprefreshtoken.SafeCallRunner
import com.ixbevo.addons.common.spprefreshtoken.TokenRefreshApi
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams
import java.util.Objects
import text.LogHelper

class RefreshProductTokenWebModule(context: Context, private val provider: TokenRefreshApi) : BridgeModule<ProductSourceParams, ApiResult<RefreshTokenParams>>(context, ProductSourceParams::class.java, ApiResult::class.java as Class<ApiResult<RefreshTokenParams>>) {

  companion object {
    private const val TAG = "SPPRefreshProductTokenWebModule"
  }

  override fun getModuleName(): String = "refreshProductToken"

  override fun onBridgeCalled(request: ProductSourceParams?) {
    if (request == null) {
      LogHelper.logError(TAG, "onBridgeCalled, request is null")
      webPromise?.resolve(ApiResult.failureWithMessage("request is null"))
    } else {
      SafeCallRunner.executeSafely(TAG, "onBridgeCalled", block = {
        provider.revokeToken(request)
      }, callback = { result ->
        // the string form of the result is built but not used
        Objects.toString(result)
        val data = result.value
        if (data == null) {
          // A null value counts as failure whether or not result.failure is set; with no error
          // message the web side receives "unknown error".
          webPromise?.resolve(ApiResult.failureWithMessage(result.failure?.errorMsg ?: "unknown error"))
        } else {
          webPromise?.resolve(ApiResult.successWithData(data))
        }
      })
    }
  }
}
