package com.dalveren.ubt.model

/**
 * Event keys (TrackingEvent2.buildKey) whose events get the security SDK's data merged in. This build lists none.
 */
object SecurityKeyProvider {
    @JvmField
    val keys: Set<String> = emptySet()
}
