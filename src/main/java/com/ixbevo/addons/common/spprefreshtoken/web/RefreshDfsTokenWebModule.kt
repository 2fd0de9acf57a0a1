/*
 * Handles the web bridge call "refreshDFSToken" by passing its SourceParams to
 * TokenRefreshApi.refreshToken and answering the web promise with an ApiResult. A null request is
 * logged and resolved as a failure straight away. Otherwise the provider call runs through
 * SafeCallRunner.executeSafely, and its callback maps the result: a non-null value becomes success
 * data, and anything else becomes a failure.
 */
package com.ixbevo.addons.common.spprefreshtoken.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.ixbevo.addons.common.spprefreshtoken.SafeCallRunner
import com.ixbevo.addons.common.spprefreshtoken.TokenRefreshApi
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams
import java.util.Objects
import text.LogHelper

class RefreshDfsTokenWebModule(context: Context, private val provider: TokenRefreshApi) : BridgeModule<SourceParams, ApiResult<TokenParams>>(context, SourceParams::class.java, ApiResult::class.java as Class<ApiResult<TokenParams>>) {

  companion object {
    private const val TAG = "SPPRefreshDfsTokenWebModule"
  }

  override fun getModuleName(): String = "refreshDFSToken"

  override fun onBridgeCalled(request: SourceParams?) {
    if (request == null) {
      LogHelper.logError(TAG, "onBridgeCalled, request is null")
      webPromise?.resolve(ApiResult.failureWithMessage("request is null"))
    } else {
      SafeCallRunner.executeSafely(TAG, "onBridgeCalled", block = {
        provider.refreshToken(request)
      }, callback = { result ->
        // the string form of the result is built but not used
        Objects.toString(result)
        val data = result.value
        if (data == null) {
          // A null value is treated as failure even when result.failure is null; the message then
          // falls back to "unknown error".
          webPromise?.resolve(ApiResult.failureWithMessage(result.failure?.errorMsg ?: "unknown error"))
        } else {
          webPromise?.resolve(ApiResult.successWithData(data))
        }
      })
    }
  }
}
