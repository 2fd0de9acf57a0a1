package com.dalveren.app.data.store

/** Whether a view other than the home view (a popup or page over it) is showing now. */
object ViewStateStore {
    @JvmStatic
    var isViewShowing: Boolean = false
}
