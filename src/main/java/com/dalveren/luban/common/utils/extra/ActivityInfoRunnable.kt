/*
 * Runnable that reads the Dre engine's Hermes heap figures for one activity through the host
 * bridge and stores them in HermesTracker.hermesHeapInfo.
 */
package com.dalveren.luban.common.utils.extra

import android.app.Activity
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2

class ActivityInfoRunnable(private val hermesTracker: HermesTracker, private val activity: Activity): Runnable {
    private val includeDetails: Boolean = false
    override fun run() {
        if (LLog.enabled) {
            LLog.verbose("ExtraInfoTracker", "isDreActivity")
        }
        // A null host bridge yields null here, which clears any earlier value.
        HermesTracker.hermesHeapInfo = AppUtils2.hostBridge?.getDreHermesHeapInfo(activity, includeDetails)
    }
}
