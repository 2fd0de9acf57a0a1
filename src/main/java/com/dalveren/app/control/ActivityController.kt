package com.dalveren.app.control

import android.app.Activity
import android.content.Context
import com.dalveren.app.ui.auth2.flow.FlowStateManager

/**
 * Screen-level steps that pages take on the way out.
 */
object ActivityController {

    /**
     * The user leaves the auth flow from one of its screens (as OTP's back does): the current
     * flow, when it lists this screen, drops its saved state and loading and stops being current,
     * so its callbacks no longer act on later screens. Another flow's screen leaves it alone.
     */
    @JvmStatic
    fun finishFlow(activity: Activity) {
        val flow = FlowStateManager.current ?: return
        if (!FlowStateManager.isActivityInFlow(activity, flow.getFlowActivities())) {
            return
        }
        flow.reset()
        FlowStateManager.current = null
    }

    /** A detail page that closes (on back, or before a restart) leaves without an exit animation. */
    @JvmStatic
    fun moveLastExitingDetail(context: Context) {
        (context as? Activity)?.overridePendingTransition(0, 0)
    }
}
