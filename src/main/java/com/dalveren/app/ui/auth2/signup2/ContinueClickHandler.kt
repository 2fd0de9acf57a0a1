/*
 * Handles a tap on the continue button of the phone sign-up page. It records the click and a flow
 * event, shows a timed loading state, rewrites the phone field with its normalized form and marks
 * the presenter as awaiting a check. It then shows a network error dialog if no user terms have
 * loaded, or moves the cursor to the end of the field if they have; dismissing that dialog reloads
 * the terms through PhoneSignUpView.onTermsDialogDismiss.
 */
package com.dalveren.app.ui.auth2.signup2

import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ext.TextInputExt
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.util.PhoneNumberFormatter
import com.ixbevo.merge_common.utils.showNetworkErrorDialog

/**
 * Implemented as a Function1<View, Unit> so it can be passed where a Kotlin click lambda is
 * expected; onRefresh wraps it in a DispatchingClickListener for btnContinue.
 */
class ContinueClickHandler(private val owner: PhoneSignUpView) : Function1<View, Unit> {
    override fun invoke(view: View) {
        TrackingHelper.getActivityTrackContext(owner.activity)
                ?.trackClick("next")
        owner.showLoadingWithTimeout()
        FlowReporter.reportFlowEvent("login",
                "signup_click_next", null)
        val context = owner.context
        val editor = owner.sppPhoneNumberLayout.editText
        if (editor != null) {
            // Normalize the typed phone number in place
            val number: Editable = SpannableStringBuilder(editor.text.toString())
            PhoneNumberFormatter.normalizeInput(context, number, true, 0)
            editor.setText(number.toString())
        }
        val presenter = owner.presenter
        val phone = TextInputExt.getTrimmedText(owner.sppPhoneNumberLayout)
        presenter.pendingCheck = true
        PhoneNumberFormatter.validatePhoneNumber(phone)
        // terms stays null until a term fetch succeeds with a non-empty list, so null here means
        // the terms are not available yet.
        if (owner.terms == null){
            showNetworkErrorDialog(owner.context ){ dialog, _ -> PhoneSignUpView.onTermsDialogDismiss(owner, dialog) }
        }else{
            val edit = owner.sppPhoneNumberLayout.editText
            // setText above replaces the field's content, so the selection is put back at the end
            // of the new text, for example at 10 for a ten-character number.
            edit?.setSelection(edit.text.length)
        }
    }
}
