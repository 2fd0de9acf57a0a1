/*
 * Gson-mapped request model carrying the optional list of content types, read through
 * getContentTypes.
 */
package com.dalveren.addon.datapoint.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DataPointBridgeRequest(

  @SerializedName("contentTypes")
  private var contentTypes: List<String>? = null

) : JsonModel() {
  fun getContentTypes(): List<String>? {
    return contentTypes
  }
}
