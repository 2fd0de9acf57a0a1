/*
 * Internal Gson-mapped model holding a list of task id strings under taskIds.
 */
package com.dalveren.addon.datapoint.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

internal data class DataPointBridgeResponse (

  @SerializedName("taskIds")
  private val taskIds: List<String>

) : JsonModel()
