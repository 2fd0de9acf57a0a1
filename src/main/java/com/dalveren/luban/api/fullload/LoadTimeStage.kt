package com.dalveren.luban.api.fullload

/**
 * One computed stage of a page's loading: the time, whether it counts as fully loaded, and the
 * counts and area rates per resource type (image, text, video, web) and over all controls.
 */
class LoadTimeStage {
    var loadTime: Long = 0
    var imageLoadTime: Long = 0
    var isFullLoad: Boolean = false
    var fullState: Boolean = false
    var updateReason: UpdateReason = UpdateReason.NO_UPDATE
    var debugInfo: ViewLoadState? = null
    var imgCount: Int = 0
    var imgVisibleCount: Int = 0
    var imgAreaRate: Double = 0.0
    var imgVisibleAreaRate: Double = 0.0
    var textCount: Int = 0
    var textVisibleCount: Int = 0
    var textAreaRate: Double = 0.0
    var textVisibleAreaRate: Double = 0.0
    var videoCount: Int = 0
    var videoVisibleCount: Int = 0
    var videoAreaRate: Double = 0.0
    var videoVisibleAreaRate: Double = 0.0
    var webCount: Int = 0
    var webVisibleCount: Int = 0
    var webAreaRate: Double = 0.0
    var webVisibleAreaRate: Double = 0.0
    var controlCount: Int = 0
    var visibleControlCount: Int = 0
    var areaRate: Double = 0.0
    var visibleAreaRate: Double = 0.0
}
