/*
 * Looks up the handler registered for a requested content type, starts it with the caller's
 * listener, and returns a fresh random task id, or Empty when no handler matches. Subclasses
 * supply the handlers, which are gathered into a map on first use. destroy() calls onDestroy on
 * every handler in that map.
 */
package com.dalveren.addon.datapoint.proto

import android.content.Context
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint
import java.util.UUID

abstract class DataPointBridge {

  abstract fun getHandlers(): List<Handler2>

  interface Handler2 {
    val contentType: String
    fun start(listener: Listener)
    fun onDestroy()
  }

  interface Listener {
    fun onSuccess(contactDataPoint: ContactDataPoint?)
    fun onError(errorCode: Int, errorMessage: String?)
  }

  /**
   * Built once, on the first emit or destroy call; if two handlers share a content type, the later
   * one in the list replaces the earlier.
   */
  private val handlersByContentType by lazy {
    mutableMapOf<String, Handler2>().also { map ->
      getHandlers().forEach { handler -> map[handler.contentType] = handler }
    }
  }

  fun emit(context: Context, contentType: String, listener: Listener): DataPointResult {
    val handler = handlersByContentType[contentType] ?: return DataPointResult.Empty
    val taskId = UUID.randomUUID().toString()
    handler.start(listener)
    return DataPointResult.Success(taskId)
  }

  fun destroy() {
    handlersByContentType.values.forEach { it.onDestroy() }
  }
}
