/*
 * Wraps a List of SubscribedEvent entries in a data class that extends JsonModel.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel

data class SubscribeEventsRequest(val events: List<SubscribedEvent>) : JsonModel()
