/*
 * Request listing events to subscribe to; only this module can construct it.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

data class SubscribeEventsRequest
internal constructor(
  val events: List<SubscribedEvent>
) : JsonModel()
