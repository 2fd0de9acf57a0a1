package com.ixbevo.network.config

import com.google.gson.annotations.SerializedName

/**
 * Server Cert Config
 */
data class ServerCertConfig(
  @SerializedName("server_cert_info_list")
  var serverCertInfoList: List<ServerCertInfo>?
)
