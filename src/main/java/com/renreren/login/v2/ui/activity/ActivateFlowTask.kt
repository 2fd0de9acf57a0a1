/*
 * Runnable that passes the activation query result from a PostLoginGuideTask to that task's view
 * model handleActivateFlow, together with the task's activity and user terms. The main-thread
 * check is read once, so the begin and end tracing checks agree.
 */
package com.renreren.login.v2.ui.activity

import android.os.Looper
import com.ixbevo.merge_common.core.login.bean.ActivateResult2
import com.dalveren.monitor.trace.Tracer

class ActivateFlowTask(
            val owner: PostLoginGuideTask,
            val result: ActivateResult2?
        ) : Runnable {
            override fun run() {
                val isMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (isMainThread) {
                    Tracer.begin(
                        "run",
                        "com/renreren/login/v2/ui/activity/LoginOTPViewModel\$11\$1",
                        "runnable"
                    )
                }
                owner.viewModel.handleActivateFlow(owner.activity, owner.userTerms, result)
                if (isMainThread) {
                    Tracer.end(
                        "run",
                        "com/renreren/login/v2/ui/activity/LoginOTPViewModel\$11\$1",
                        "runnable"
                    )
                }
            }
        }
