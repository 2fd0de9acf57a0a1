/*
 * Builds the content URIs of one content provider, whose authority is the package name joined to
 * PROVIDER_NAME, with one path segment per store, and each path constant sits beside an integer
 * constant. initialize must run before any URI field is read.
 */
package com.dalveren.shopeetracker.data

object URIParams {
    const val PROVIDER_NAME = "ShopeeTrackerContentProvider"
    const val EVENTS = "EVENTS"
    const val EVENTS_CODE = 1
    const val DURATION_EVENT = "DURATION_EVENT"
    const val DURATION_EVENT_CODE = 2
    const val SP_STORE = "SP"
    const val SP_CODE = 3
    const val MEMORY_STORE = "MEMORY_STORE"
    const val MEMORY_CODE = 4
    const val RCMD_EVENT = "RCMD_EVENT"
    const val RCMD_EVENT_CODE = 5

    const val MMAP_EVENT = "MMAP_EVENT"
    const val MMAP_EVENT_CODE = 6

    const val SP_KEY_NAME = "KEY"
    const val SP_VALUE_NAME = "VALUE"

    /**
     * Reading any of these before initialize throws UninitializedPropertyAccessException, and
     * calling initialize again replaces all six.
     */
    lateinit var mUri: android.net.Uri
    lateinit var durationUri: android.net.Uri
    lateinit var spUri: android.net.Uri
    lateinit var memoryUri: android.net.Uri
    lateinit var rcmdUri: android.net.Uri
    lateinit var mmapUri: android.net.Uri

    fun initialize(packageName: String) {
        mUri = android.net.Uri.parse("content://$packageName.$PROVIDER_NAME/$EVENTS")
        durationUri =
            android.net.Uri.parse("content://$packageName.$PROVIDER_NAME/$DURATION_EVENT")
        spUri = android.net.Uri.parse("content://$packageName.$PROVIDER_NAME/$SP_STORE")
        memoryUri = android.net.Uri.parse("content://$packageName.$PROVIDER_NAME/$MEMORY_STORE")
        rcmdUri = android.net.Uri.parse("content://$packageName.$PROVIDER_NAME/$RCMD_EVENT")
        mmapUri = android.net.Uri.parse("content://$packageName.$PROVIDER_NAME/$MMAP_EVENT")
    }
}
