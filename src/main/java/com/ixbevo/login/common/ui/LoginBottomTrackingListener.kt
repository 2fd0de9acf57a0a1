/*
 * Turns the login-methods dialog's callbacks into tracking events. On dismiss it reports which
 * area closed the dialog; on selection it first passes the chosen id to the layout, then reports
 * that method and its position. Both events carry the layout's recommended method and the method
 * names given at construction. If no EventTracker service is registered, nothing is sent.
 */
package com.ixbevo.login.common.ui

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.login.common.track.TrackElement
import com.ixbevo.login.common.ui.bottom.LoginMethod
import com.ixbevo.login.common.ui.bottom.LoginMethodInfo
import com.ixbevo.login.common.ui.bottom.LoginMethodsDialog
import com.ixbevo.merge_common.services.EventTracker

internal class LoginBottomTrackingListener(
    private val layout: LoginBottomUILayout,
    private val methodNames: List<String>,
    private val methods: List<LoginMethod>
) : LoginMethodsDialog.Listener {
    override fun onDismiss(method: LoginMethodsDialog.Listener.DismissReason) {
        val rcmdMethod = layout.rcmdMethod()
        val mList = methodNames
        // The when covers both dismiss reasons: the button maps to the cancel-button element and a
        // tap outside maps to the greyed background.
        val clickedArea = when (method) {
            LoginMethodsDialog.Listener.DismissReason.BY_BUTTON -> TrackElement.CANCEL_BUTTON
            LoginMethodsDialog.Listener.DismissReason.BY_OUTSIDE -> TrackElement.GREYED_BACKGROUND
        }.value
        ServiceRouter.getService(EventTracker::class.java)?.trackSession(
            JsonObject().apply {
                addProperty("rcmd_method", rcmdMethod)
                add("methods_list", JsonArray().apply {
                    mList.forEach { add(it) }
                })
                addProperty("clicked_area", clickedArea)
            },
            "other_login_methods_close",
            "login_with_rcmd_method",
            "shopee_pay_login"
        )
    }

    override fun onMethodSelected(method: LoginMethodInfo) {
        layout.selectMethod(method.id)
        // This is read after selectMethod has run, so the event carries whatever the layout
        // returns once the selection is applied.
        val rcmdMethod = layout.rcmdMethod()
        val mList = methodNames
        ServiceRouter.getService(EventTracker::class.java)?.trackSession(
            JsonObject().apply {
                addProperty("rcmd_method", rcmdMethod)
                add("methods_list", JsonArray().apply {
                    mList.forEach { add(it) }
                })
                addProperty("clicked_method", method.id.getName())
                // This is the zero-based position found by equality in the methods list, so the
                // third entry gives 2; an id missing from the list gives -1.
                addProperty("clicked_method_order", methods.indexOf(method.id))
            },
            "other_login_methods_method_icon",
            "login_with_rcmd_method",
            "shopee_pay_login"
        )
    }
}
