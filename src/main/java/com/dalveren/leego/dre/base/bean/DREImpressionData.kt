/*
 * Holds per-page counts of native and bridge impressions, both starting at zero.
 */
package com.dalveren.leego.dre.base.bean

data class DREImpressionData(
    var native_impression_count: Int = 0,
    var pageId: String,
    var bridge_impression_count: Int = 0,
)
