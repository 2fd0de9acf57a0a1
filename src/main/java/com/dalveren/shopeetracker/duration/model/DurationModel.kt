package com.dalveren.shopeetracker.duration.model

/**
 * One running duration: type 0 is a page, 1 a section. startTime is the elapsed realtime at which
 * the current interval began; durationTime sums the closed intervals in milliseconds.
 */
data class DurationModel(
    var isPause: Boolean,
    val type: Int,
    val uid: String,
    val databaseModel: DurationDatabaseModel,
    var startTime: Long,
    var durationTime: Long
)
