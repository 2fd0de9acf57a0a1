package com.dalveren.shopeetracker.duration.model

/**
 * What a duration event reports besides its time: the page or section it belongs to. Kept with the
 * running duration and in the cache, so a duration cut by the process dying can be reported later.
 */
data class DurationDatabaseModel(
    var positionId: String? = null,
    var trackerId: Long? = null,
    var pageType: String? = null,
    var pageSection: String? = null,
    var targetType: String? = null,
    var targetTypeExt: String? = null,
    var targetProperty: Map<String, Any?>? = null,
    var targetPropertyExt: Map<String, Any?>? = null,
    var data: Map<String, Any?>? = null
)
