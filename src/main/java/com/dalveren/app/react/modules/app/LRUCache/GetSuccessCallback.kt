/*
 * Resolves the promise with a success result wrapping the value, which must be a String or the
 * cast throws.
 */
package com.dalveren.app.react.modules.app.LRUCache

import com.facebook.react.bridge.Promise
import com.dalveren.app.react.protocol.BridgeResult

class GetSuccessCallback(private val promise: Promise) : (Any?) -> Unit {
  override fun invoke(o: Any?) {
    val result = o as String
    promise.resolve(BridgeResult.success(result).toString())
  }
}
