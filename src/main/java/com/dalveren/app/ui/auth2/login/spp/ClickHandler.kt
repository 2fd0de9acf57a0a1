/*
 * Routes a click to whichever object was passed in as the target and runs that object's click
 * action. Each branch casts the target to one fixed type, so a wrong pairing of target and number
 * throws ClassCastException on the click rather than at construction. Any number outside 0 to 5
 * falls through to the keyboard branch. The login and account-switch branches also send tracking
 * and flow events alongside the action.
 */
package com.dalveren.app.ui.auth2.login.spp

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatHeaderView
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskAdapter
import com.ixbevo.dynamic.render.view.tab.TabView
import com.ixbevo.login.common.ui.LoginBottomUILayout
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.widget.edittext.DeleteKeyCallback
import com.ixbevo.widget.keyboard.KeyboardBaseView

/**
 * Shared click listener for several views; [type] selects which view [target] is.
 */
class ClickHandler(val target: Any, val type: Int): View.OnClickListener {
    /**
     * v is nullable, but branches 2 and 5 force it with v!!, so those targets need a non-null
     * view.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (target as SppLoginLayout).run {
                    // Nothing is tracked when the activity has no tracking context. The guest-mode
                    // params are copied into the click data only when they exist and are
                    // non-empty; otherwise an empty object is sent.
                    TrackingHelper.getActivityTrackContext(activity)?.let {
                        it.trackClick("login", "", JsonObject().apply {
                            val source = GuestModeLoginUtil.gson
                            if (source != null && source.size() != 0) {
                                for ((key, value) in source.entrySet()) {
                                    add(key, value)
                                }
                            }
                        })
                    }

                    FlowReporter.reportFlowEventWithType(
                        "login",
                        "sms_login",
                        null,
                        "0"
                    )
                    // The flow event is reported before launchSmsLogin starts the next screen.
                    launchSmsLogin()
                }
            }

            1 -> {
                (target as MiniChatHeaderView).run {
                    // Does nothing when no callback is set.
                    clickCallback?.onHideToWaitingBar()
                }
            }

            2 -> {
                (target as ChatActionBar).run {
                    // The listener is read once into a local so the null check and the call see
                    // the same value. Without a listener, back is pressed only when the view's
                    // context is an Activity.
                    val clickListener = homeClickListener
                    if (clickListener != null) {
                        clickListener.invoke(v!!)
                    } else {
                        (context as? Activity)?.onBackPressed()
                    }
                }
            }

            3 -> {
                (target as TaskAdapter.TaskViewHolder).run {
                    // Does nothing when no listener is set.
                    listener?.onViewDetail(task)
                }
            }

            4 -> {
                (target as TabView).run {
                    // Only sets three flags on the tab view and starts no other action.
                    clickScrolling = true
                    reportPending = true
                    firstSelect = true
                }
            }

            5 -> {
                (target as LoginBottomUILayout).run {
                    // The layout mode is set to OLD before the click is forwarded to the listener.
                    commonViewModel.bottomLayoutState.value = LoginBottomUILayout.LayoutMode.OLD
                    bottomUIListener?.onViewClick(v!!)

                    val rcmdMethod = this.rcmdMethod()
                    ServiceRouter.instance.getService(EventTracker::class.java)?.trackSession(
                        JsonObject().apply {
                            addProperty("rcmd_method", rcmdMethod)
                        },
                        "switch_account",
                        "login_with_rcmd_method",
                        "shopee_pay_login"
                    )

                    FlowReporter.reportFlowEvent(
                        "login",
                        "switch_account",
                        null
                    )
                }
            }

            else -> {
                (target as KeyboardBaseView).run {
                    if (v is TextView && keyClickCallback != null) {
                        val text = v.text?.toString()
                        // TextUtils.equals(text, null) is true only when text is null, so a key
                        // with no text is ignored, but an empty string still passes.
                        if (!TextUtils.equals(text, null)) {
                            (keyClickCallback as DeleteKeyCallback).run {
                                // The PIN holds at most 6 digits
                                if (editText.digits.length + 1 <= 6) {
                                    editText.digits.append(text)
                                    editText.updateDisplay()
                                }
                            }
                            // The track callback fires even when the digit limit blocked the
                            // append.
                            trackClickListener?.onClick()
                        }
                    }
                }
            }
        }
    }
}
