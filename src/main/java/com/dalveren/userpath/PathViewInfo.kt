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
)
