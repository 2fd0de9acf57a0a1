/*
 * Routes a dialog button click to one of two actions chosen by kind at construction. Kind 0 hands
 * the manager, the option handler array, the dialog and the clicked index to
 * DevSupportManagerBase.r. Any other kind treats target as a page name and payload as a holder of
 * an Activity. It records a button event for the session timeout popup, starts authentication on
 * that activity and dismisses the dialog.
 */
package com.facebook.shopee.react.devsupport

import android.app.Activity
import android.content.DialogInterface
import com.facebook.shopee.react.devsupport.interfaces.DevOptionHandler
import com.google.gson.JsonObject
import com.dalveren.app.authentication.AuthenticationManager
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.EventTracker
import java.io.Serializable
import kotlin.jvm.internal.Ref

class DevDialogClickListener : DialogInterface.OnClickListener {
    @JvmField
    val target: Any
    @JvmField
    val payload: Serializable
    // Selects which dialog action onClick performs.
    @JvmField
    val kind: Int

    /**
     * Target and payload are untyped, so the caller must pass types that match kind or onClick
     * throws ClassCastException.
     */
    constructor(target: Any, payload: Serializable, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> DevSupportManagerBase.r(
                target as DevSupportManagerBase,
                payload as Array<DevOptionHandler>,
                dialog,
                which
            )
            else -> {
                val pageName = target as String
                val activityRef = payload as Ref.ObjectRef<Activity>
                val track: JsonObject = JsonObject().apply {
                    addProperty("page_name", pageName)
                    addProperty("button_name", "app_launch_auth_timeout_popup_btn_verify_id")
                }
                // Tracking is skipped when no EventTracker is registered, but authentication still
                // launches.
                ServiceRouter.getService(EventTracker::class.java)?.trackSession(
                    track,
                    "button",
                    "active_session_timeout_popup",
                    "shopee_pay_virtual_page"
                )
                // The holder's element is read at click time, so any later reassignment of the
                // holder before the click is used here.
                AuthenticationManager.launchAuthentication(activityRef.element)
                dialog.dismiss()
            }
        }
    }
}
