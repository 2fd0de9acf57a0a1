package com.ixbevo.network.config

import com.google.gson.annotations.SerializedName

/**
 * Server Cert Info
 *
 */
data class ServerCertInfo(
  @SerializedName("hosts")
  var hosts: List<String>?,
  @SerializedName("pins")
  var pins: List<String>?
)
