/*
 * Gson-mapped client certificate settings: an extract password, a download URL key, a hash and a
 * list of client-verify hosts.
 */
package com.ixbevo.network.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * App Cert Config
 *
 */
data class AppCertConfig(
  @SerializedName("extract_password")
  var extractPassword: String?,
  @SerializedName("download_url_key")
  var downloadUrl: String?,
  @SerializedName("hash")
  var hash: String?,
  @SerializedName("client_verify_hosts")
  var clientVerifyHosts: List<String>?
) {
  // Not serialized; excluded from equals/hashCode/toString
  @Expose(serialize = false, deserialize = false)
  lateinit var filePath: String

  override fun toString(): String {
    // Leaves out the lateinit filePath, so printing works before a path has been assigned.
    return "AppCertConfig(extractPassword=$extractPassword, downloadUrl=$downloadUrl, hash=$hash, clientVerifyHosts=$clientVerifyHosts)"
  }
}
