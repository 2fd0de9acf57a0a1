/*
 * Supplies a shared activity predicate that returns false for every activity.
 */
package com.dalveren.app.vneid

import android.app.Activity

object ActivityFalsePredicate: (Activity) -> Boolean {
    override fun invoke(activity: Activity): Boolean {
        return false
    }
}
