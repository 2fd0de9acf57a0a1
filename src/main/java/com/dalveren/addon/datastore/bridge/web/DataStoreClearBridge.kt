/*
 * Web bridge module "clear": any non-null request passes its promise to provider.clearByWeb via
 * ThreadUtils2.execute, and the request's key, data and persist are never read.
 */
package com.dalveren.addon.datastore.bridge.web

import android.content.Context

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.proto.DataStoreRequest
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.react.sdk.util.ThreadUtils2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DataStoreClearBridge(context: Context, val provider: DataStoreProvider2) :
  BridgeModule<DataStoreRequest?, DataStoreStatusResponse?>(context, DataStoreRequest::class.java, DataStoreStatusResponse::class.java) {
  override fun getModuleName(): String {
    return "clear"
  }

  override fun onBridgeCalled(param: DataStoreRequest?) {
    if (param != null) {
      // Read once here so the deferred lambda resolves the promise of this call, not whatever the
      // property holds when it runs.
      val webPromise = webPromise
      ThreadUtils2.execute { provider.clearByWeb(webPromise) }
    }
  }

}
