/*
 * Runs one activation status check and, on success, starts login no earlier than one second after
 * the view model was created.
 */
package com.dalveren.app.ui.home.active.model

import android.app.Activity
import android.os.SystemClock
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.vneid.VNeIdDeepLinkHandler
import com.ixbevo.activation.SppActivateFlowManager
import text.LogHelper

fun requestActivateFlowAction(
    activityModel: ActiveStatusViewModel,
    activity: Activity,
) {
    // postValue is used because callers run this on a background thread, and LiveData delivers the
    // value on the main thread.
    activityModel.statusLiveData.postValue("STATUS_CHECKING")
    val mmkv = SppActivateFlowManager.store
    val result = SppActivateFlowManager.ActivateFlowHelper.getInstance().queryActivateProcesses()
    // Any error info ends the check as "STATUS_FAIL", and the screen's try-again button starts the
    // next attempt.
    if (result.errorInfo != null) {
        activityModel.statusLiveData.postValue("STATUS_FAIL")
    } else {
        val elapsed = SystemClock.elapsedRealtime() - activityModel.createdAtElapsedMillis
        // Example: a model created 300 ms ago gives elapsed 300, so login starts after a further
        // 700 ms, while at 1000 ms or more it starts at once.
        if (elapsed < 1000) {
            // Wait until at least one second has passed since the model was created
            ThreadManager2.getInstance()
                .postDelayed({
                    LogHelper.logInfo("VNeIDHelper", "setHasExecuteActivateFlow")
                    VNeIdDeepLinkHandler.appAlive = true
                    RegionDiffApiHolder.api.getLoginApi().startLogin(activity, result)
                }, (1000 - elapsed))
        } else {
            LogHelper.logInfo("VNeIDHelper", "setHasExecuteActivateFlow")
            VNeIdDeepLinkHandler.appAlive = true
            RegionDiffApiHolder.api.getLoginApi().startLogin(activity, result)
        }
    }

}
