/*
 * Request body mapped by Gson to key, data and persist, and all three fields have default values.
 */
package com.dalveren.addon.datastore.proto

import com.google.gson.annotations.SerializedName

data class DataStoreRequest(
  @SerializedName("key")
  var key: String? = null,
  @SerializedName("data")
  var data: String? = null,
  @SerializedName("persist")
  var persist: Int = 0
)
