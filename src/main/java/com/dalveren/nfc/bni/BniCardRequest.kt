/*
 * Carries a command, a url, a live flag and client id and secret, all nullable.
 */
package com.dalveren.nfc.bni

import androidx.annotation.Keep

@Keep
data class BniCardRequest(
  val command: String?,
  val url: String?,
  val isLive: Boolean?,
  val clientId: String?,
  val clientSecret: String?
)
