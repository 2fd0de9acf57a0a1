/*
 * Wraps one Int statusCode in a data class that extends JsonModel.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.dalveren.navigator.JsonModel

data class PrinterStatusEventData(val statusCode: Int) : JsonModel()
