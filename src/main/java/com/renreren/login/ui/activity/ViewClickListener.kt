/*
 * One click listener shared by four screens, with actionKind choosing how viewRef is cast and
 * used. Kind 0 returns the selected country from the area-code screen and finishes it, 1 advances
 * the amount input, 2 hides a tips view, and any other kind handles the login bottom layout's
 * other-options click. viewRef must match the kind, or the cast throws ClassCastException.
 */
package com.renreren.login.ui.activity

import android.view.KeyEvent
import android.view.View
import com.google.gson.JsonObject
import com.dalveren.app.csb.AmountInputActivity
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.ui.component.tips.PTips
import com.ixbevo.login.common.ui.LoginBottomUILayout
import com.ixbevo.merge_common.services.EventTracker

class ViewClickListener(
    val viewRef: KeyEvent.Callback,
    val actionKind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionKind) {
            0 -> {
                val activity = viewRef as LoginAreaCodeActivity
                // returnResult runs before finish, so it acts while the activity is still open.
                activity.returnResult(activity.getSelectedCountry())
                activity.finish()
                return
            }

            1 -> {
                val activity = viewRef as AmountInputActivity
                activity.onNextClick()
                return
            }

            2 -> {
                val view: View = viewRef as PTips
                view.visibility = View.GONE
                return
            }

            else -> {
                val layout = viewRef as LoginBottomUILayout
                val commonViewModel = layout.commonViewModel
                // pendingLoginData is set to true before the bottom UI listener is told, so the
                // listener already sees it set. The v!! that follows requires the clicked view to
                // be non-null.
                commonViewModel.pendingLoginData.value = true
                layout.bottomUIListener?.onViewClick(v!!)
                val rcmdMethod = layout.rcmdMethod()
                val tracker = ServiceRouter.instance.getService(EventTracker::class.java)
                // Session tracking is skipped when no EventTracker service is registered, but the
                // flow event below is reported either way.
                if (tracker != null) {
                    val params = JsonObject().apply { addProperty("rcmd_method", rcmdMethod) }
                    tracker.trackSession(params, "other_options", "login_with_rcmd_method", "shopee_pay_login")
                }
                FlowReporter.reportFlowEvent("login", "other_option", null)
                return
            }
        }
    }
}
