/*
 * Gson-mapped notification descriptor with a type, a key and a version field defaulting to 1.
 */
package com.ixbevo.message_center.model

import com.google.gson.annotations.SerializedName

class NotifyInfo(
  @SerializedName("notify_type")
  private var notifyType: Int,
  @SerializedName("notify_key")
  private var notifyKey: String
) {
  @SerializedName("version")
  private var version: Int = 1
}
