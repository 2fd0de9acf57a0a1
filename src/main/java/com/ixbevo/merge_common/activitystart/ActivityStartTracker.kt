/*
 * Tracks activities by hash code in two insertion-ordered maps and answers the
 * ActivityStartChecker queries from them. Callers mark and remove activities as they come and go;
 * allowsStart consults the root map and blocksStart the resumed map. While the tracker is
 * disabled, every method returns at once and both queries answer false.
 */
package com.ixbevo.merge_common.activitystart

import android.app.Activity
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import com.ixbevo.basesdk.api.activitystart.ActivityStartChecker
import java.util.Objects

object ActivityStartTracker : ActivityStartChecker {
    /**
     * Keys are hash codes, so two activities with the same hash share one entry.
     */
    val resumedActivities = LinkedHashMap<Int, Boolean>()
    val rootActivities = LinkedHashMap<Int, Boolean>()

    fun markRootActivity(activity: Activity?) {
        if (!isTrackerEnabled) {
            return
        }
        // A task-root activity is not recorded; only activities that are not the root of their
        // task enter rootActivities.
        if (activity != null && activity.isTaskRoot) {
            Objects.toString(activity)
            return
        } else {
            Objects.toString(activity)
        }
        if (activity != null) {
            rootActivities.put(activity.hashCode(), true)
        }
    }

    fun removeRootActivity(activity: Activity?) {
        if (!isTrackerEnabled) {
            return
        }
        Objects.toString(activity)
        if (activity != null) {
            rootActivities.remove(activity.hashCode())
        }
    }

    fun removeResumedActivity(activity: Activity?) {
        if (!isTrackerEnabled) {
            return
        }
        Objects.toString(activity)
        if (activity != null) {
            resumedActivities.remove(activity.hashCode())
        }
    }

    /**
     * A null result from SamplingHelper.c counts as false.
     */
    override fun allowsStart(activity: Activity): Boolean {
        return if (!isTrackerEnabled) {
            false
        } else (SamplingHelper.c(activity, rootActivities) as Boolean?) ?: false
    }

    override fun blocksStart(activity: Activity): Boolean {
        return if (!isTrackerEnabled) {
            false
        } else (SamplingHelper.c(activity, resumedActivities) as Boolean?) ?: false
    }

    /**
     * Comes from a lazily loaded config value, so it is fixed for the process after its first
     * read.
     */
    val isTrackerEnabled: Boolean
        get() = ActivityStartTrackerConfig.isEnableActivityStartTracker
}
