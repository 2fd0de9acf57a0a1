/*
 * Web bridge module "save": a request that fails the check resolves at once with status 0, and a
 * valid one goes with its promise to provider.save via ThreadUtils2.execute.
 */
package com.dalveren.addon.datastore.bridge.web

import android.content.Context

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.proto.DataStoreRequest
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.react.sdk.util.ThreadUtils2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DataStoreSaveBridge(context: Context, val provider: DataStoreProvider2) :
  BridgeModule<DataStoreRequest?, DataStoreStatusResponse?>(context, DataStoreRequest::class.java, DataStoreStatusResponse::class.java) {

  override fun getModuleName(): String {
    return "save"
  }

  override fun onBridgeCalled(param: DataStoreRequest?) {
    if (param != null) {
      val webPromise = webPromise
      // Saving needs a non-blank key and some data
      if (param.key.isNullOrBlank() || param.data == null) {
        webPromise?.resolve(DataStoreStatusResponse(0))
      } else {
        ThreadUtils2.execute { provider.save(param, webPromise) }
      }
    }
  }

}
