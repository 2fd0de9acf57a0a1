/*
 * Runs on the business handler posted by LoginOTPViewModel.showPostLoginGuide. It queries the
 * pending activation processes, closes any 2FA waiting page held by TwoFACheckManager, and then
 * passes the result on as an ActivateFlowTask. That task reads the viewModel, activity and
 * userTerms properties.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.os.Looper
import com.renreren.common.thread.ThreadManager2
import com.renreren.support.service.twoFA.TwoFACheckManager
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.activation.SppActivateFlowManager
import com.dalnezo.activate.model.UserTerm
import java.lang.ref.Reference
import unnamed.Invoker

class PostLoginGuideTask(
    val viewModel: LoginOTPViewModel,
    activity: BaseLoginActivity,
    userTerms: ArrayList<UserTerm>
) : Runnable {
    val activity: Activity = activity
    val userTerms: List<UserTerm> = userTerms

    override fun run() {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin(
                "run",
                "com/renreren/login/v2/ui/activity/LoginOTPViewModel\$11",
                "runnable"
            )
        }
        // The result may be null, in which case handleActivateFlow later does nothing.
        val result = SppActivateFlowManager.getInstance().queryActivateProcesses()
        val builder = Invoker.toStringBuilder("closeRedirectWaitingPage 2faWaitingActivity: ")
        val waitingRef: Reference<*>? = TwoFACheckManager.activityRef
        Logger2.debug(
            "TwoFACheckManager",
            builder.append(if (waitingRef != null) waitingRef.get() as Activity? else null).toString()
        )
        // The reference is read again after logging; a page that has already been collected gives
        // null and is skipped, and the reference is cleared in both cases so no page is finished
        // twice.
        val pageRef: Reference<*>? = TwoFACheckManager.activityRef
        if (pageRef != null) {
            val waitingActivity = pageRef.get() as Activity?
            waitingActivity?.finish()
        }
        TwoFACheckManager.activityRef = null
        // Activation handling is posted to the main thread through ThreadManager2.
        ThreadManager2.getInstance().post(ActivateFlowTask(this, result))
        if (isMainThread) {
            Tracer.end(
                "run",
                "com/renreren/login/v2/ui/activity/LoginOTPViewModel\$11",
                "runnable"
            )
        }
    }
}
