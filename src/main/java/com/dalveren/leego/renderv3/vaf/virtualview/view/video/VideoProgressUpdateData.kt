package com.dalveren.leego.renderv3.vaf.virtualview.view.video

/**
 * Video progress update data class
 * Contains player status information that needs to be notified
 */
data class VideoProgressUpdateData(
    var observableName: String? = null,
    var observerNid: String? = null,
    var duration: Long = 0,
    var currentPosition: Long = 0,
    var currentTime: String? = null,
)
