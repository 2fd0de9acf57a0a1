/*
 * Suspend function: passes the given Activity straight to BscPreManager.requestLocation.
 */
package com.dalveren.app.bsc

import android.app.Activity

suspend fun preloadParallel9(activity: Activity) {
    BscPreManager.requestLocation(activity)
}
