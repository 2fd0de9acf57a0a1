/*
 * Resolves the promise with failure code 2 for any error, instead of rejecting it.
 */
package com.dalveren.app.react.modules.app.LRUCache

import com.facebook.react.bridge.Promise
import com.dalveren.app.react.protocol.BridgeResult

class GetErrorCallback(private val promise: Promise) : (Any?) -> Unit {
  override fun invoke(o: Any?) {
    promise.resolve(BridgeResult.fail(2).toString())
  }
}
