/*
 * Load result mapped by Gson: a status code and the stored string, which may be null.
 */
package com.dalveren.addon.datastore.proto

import com.google.gson.annotations.SerializedName

data class DataStoreLoadResponse(
  @SerializedName("status")
  val status: Int,
  @SerializedName("data")
  val data: String?
)
