/*
 * Web bridge module "load": a request with no key resolves at once with status 0 and no data, and
 * any other request goes with its promise to provider.load via ThreadUtils2.execute.
 */
package com.dalveren.addon.datastore.bridge.web

import android.content.Context

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.proto.DataStoreLoadResponse
import com.dalveren.addon.datastore.proto.DataStoreRequest
import com.dalveren.react.sdk.util.ThreadUtils2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DataStoreLoadBridge(context: Context, val provider: DataStoreProvider2) :
  BridgeModule<DataStoreRequest?, DataStoreLoadResponse?>(context, DataStoreRequest::class.java, DataStoreLoadResponse::class.java) {
  override fun getModuleName(): String {
    return "load"
  }

  override fun onBridgeCalled(param: DataStoreRequest?) {
    if (param != null) {
      val webPromise = webPromise
      // Only null is short-circuited, so an empty or blank key still reaches provider.load, unlike
      // in save.
      if (param.key == null) {
        webPromise?.resolve(DataStoreLoadResponse(0, null))
      } else {
        ThreadUtils2.execute { provider.load(param, webPromise) }
      }
    }
  }

}
