/*
 * Event payload carrying a single integer printer status code, extending JsonModel.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

data class PrinterStatusEventData(
  val statusCode: Int
) : JsonModel()
