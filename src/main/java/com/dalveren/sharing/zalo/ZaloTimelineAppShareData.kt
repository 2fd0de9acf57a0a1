/*
 * Holds the single optional url that ZaloTimelineAppShare requires to be non-empty.
 */
package com.dalveren.sharing.zalo

import androidx.annotation.Keep

@Keep
data class ZaloTimelineAppShareData(
  val url: String?,
)
