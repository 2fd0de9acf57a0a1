package com.dalveren.ubt.model

/**
 * Event keys (TrackingEvent2.buildKey: "operation,pageType,pageSection,targetType") of the main business pages, whose
 * events always carry the device fingerprint. This build lists none, so the sequence rule alone decides.
 */
object Pages {
    @JvmField
    val MAIN_BIZ_KEY: Set<String> = emptySet()
}
