package com.dalveren.luban.module.custom.data.customdashboard

import com.google.gson.annotations.SerializedName

/**
 * One log line of a custom span, with the time it was added.
 */
class CustomLog {

  @SerializedName("content")
  var content: String = ""

  @SerializedName("timestamp")
  var timestamp: Long = 0
}
