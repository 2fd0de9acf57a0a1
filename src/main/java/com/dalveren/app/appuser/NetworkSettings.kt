package com.dalveren.app.appuser

/**
 * The user's network settings that the connectivity receiver reads: in offline mode it leaves the
 * notification channel and HttpDNS alone on connectivity changes.
 */
object NetworkSettings {
    /** Off unless set: nothing in this version turns it on. */
    @JvmField
    var offlineMode: Boolean = false
}
