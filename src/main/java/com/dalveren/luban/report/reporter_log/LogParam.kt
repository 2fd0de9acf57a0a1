/*
 * Holds the event metadata that LogReporter turns into the JSON uploadRequestDto part with Gson;
 * the SerializedName values fix the JSON keys, so renaming a property does not change the wire
 * format.
 */
package com.dalveren.luban.report.reporter_log

import com.google.gson.annotations.SerializedName

internal data class LogParam(
  @SerializedName("eventUuid")
  val eventUuid: String,
  @SerializedName("eventCategory")
  val eventCategory: String,
  @SerializedName("buildUuid")
  val buildUuid: String,
  @SerializedName("appVersion")
  val appVersion: String,
  @SerializedName("osVersion")
  val osVersion: String,
  @SerializedName("deviceType")
  val deviceType: String,
  @SerializedName("appRegion")
  val appRegion: String,
  @SerializedName("deAppId")
  val deAppId: Int
)
