/*
 * Resolves the promise with failure code 1 for any remove error, instead of rejecting it.
 */
package com.dalveren.app.react.modules.app.LRUCache

import com.facebook.react.bridge.Promise
import com.dalveren.app.react.protocol.BridgeResult

class RemoveErrorCallback(private val promise: Promise) : (Any?) -> Unit {
  override fun invoke(o: Any?) {
    promise.resolve(BridgeResult.fail(1).toString())
  }
}
