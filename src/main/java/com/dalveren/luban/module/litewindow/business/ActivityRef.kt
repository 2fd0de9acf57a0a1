/*
 * Gives equality to soft references to an activity by comparing the referents, so a cleared
 * reference equals nothing and hashes to 0.
 */
package com.dalveren.luban.module.litewindow.business

import android.app.Activity
import java.lang.ref.SoftReference

class ActivityRef(activity: Activity) : SoftReference<Activity>(activity) {

    override fun equals(other: Any?): Boolean {
        return if (other !is ActivityRef) {
            false
        } else {
            this.get()?.equals(other.get()) ?: false
        }
    }

    override fun hashCode(): Int {
        return this.get()?.hashCode() ?: 0
    }
}
