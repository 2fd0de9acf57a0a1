/*
 * One dialog click listener with two behaviours picked by actionKind: any nonzero kind treats
 * activityRef as an Activity, opens customer service and records a click page event, while 0
 * treats it as a LoginViewModel and reloads the user terms. activityRef must match the kind, or
 * the cast throws ClassCastException.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.content.DialogInterface
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyDowngradeDispatcher
import com.dalveren.dalnezo.common.util.TrackUtil
import com.ixbevo.basesdk.model.PageEvent

class CustomerServiceDialogListener(
    val activityRef: Any,
    val actionKind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (actionKind != 0) {
            val activity = activityRef as Activity
            VerifyDowngradeDispatcher.openCustomService(activity)
            val builder = PageEvent.PageEventBuilder()
            builder.setPageType("shopee_pay_forgot_pin_flow")
            builder.setOperation("click")
            builder.setPageSection("verification_disabled_popup")
            builder.setTargetType("contact_customer_service")
            val pageEvent = PageEvent(builder)
            TrackUtil.track(pageEvent)
            // This path tolerates a null dialog and swallows any exception from dismiss, while the
            // actionKind 0 path below needs a non-null dialog.
            try {
                dialog?.dismiss()
                return
            } catch (e: Exception) {
                return
            }
        }

        val viewModel = activityRef as LoginViewModel
        viewModel.loadUserTerms()
        dialog!!.dismiss()
    }
}
