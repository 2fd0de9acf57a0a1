package com.dalveren.userpath

import com.dalveren.ubt.model.PreSource

/**
 * Plain holder; model may be null when no PreSource is attached.
 */
internal class PathViewInfo(
    val lvId: String,
    val selected: Boolean,
    val vId: String,
    val model: PreSource?,
) {
    /** The list view id under the name TrackingEvent2 reads. */
    val listViewId: String get() = lvId

    /** The view id under the name TrackingEvent2 reads. */
    val viewId: String get() = vId
}
