/*
 * Share handler bound to one package: it counts as available only if an intent limited to that
 * package resolves an activity.
 */
package com.dalveren.sharing

import android.app.Activity
import android.content.Intent

abstract class AppShareTarget<T>(val packageName: String) : ShareHandler<T>() {

    override fun isAvailable(activity: Activity): Boolean {
        return try {
            Intent().apply {
                setPackage(packageName)
            }.let {
                activity.packageManager.queryIntentActivities(it, 0)
            }.isNotEmpty()
        } catch (e: Exception) {
            // Any failure while querying the package manager reports the target as unavailable.
            false
        }
    }
}
