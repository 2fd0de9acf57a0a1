/*
 * Gives web pages the provider's stored location under the module name getCachedLocation. The call
 * takes no input (Void). It resolves the web promise with the stored value as data, or with a
 * plain success when nothing is stored.
 */
package com.dalveren.addon.location.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.location.proto.GetCachedLocationResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class CachedLocationBridge(
  context: Context?,
  val provider: LocationRequester
) : BridgeModule<Void, ApiResult<GetCachedLocationResponse>>(
  context,
  Void::class.java,
  ApiResult::class.java as Class<ApiResult<GetCachedLocationResponse>>
) {

  public override fun onBridgeCalled(unused: Void?) {
    // When webPromise is null, nothing is resolved.
    webPromise?.also { promise ->
      provider.callback?.also {
        promise.resolve(ApiResult.successWithData(it))
      } ?: promise.resolve(ApiResult.success())
    }
  }

  override fun getModuleName(): String {
    return "getCachedLocation"
  }
}
