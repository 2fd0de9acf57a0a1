/*
 * Holds the mutable measurements and page names for one CLS event, which ClsPbInfo copies into
 * numbered metric value and dimension slots.
 */
package com.dalveren.luban.module.cls.data

data class ClsInfo(
    val eventType: Int = 1021
) {
    var clsScore: Double = 0.0
    var clsImpactScore: Double = 0.0f.toDouble()
    var clsDistanceSocre: Double = 0.0f.toDouble()
    var clsViewCount: Double = 0.0f.toDouble()
    var clsCostTime: Double = 0.0f.toDouble()
    var clsMaxDistanceViewType: String = ""
    var clsMaxDistanceViewInfo: String = ""
    /**
     * Reported as value7: 1.0 when true and 0.0 otherwise.
     */
    var isResumed = false
    var hasReported = false
    var impactSize = 0.0f.toDouble()
    var maxHDiff = 0.0f.toDouble()

    var fromPage: String = ""
    var toPage: String = ""
}
