/*
 * One View.OnClickListener class serves several unrelated targets. The type fixed at construction
 * picks a branch, which casts target to the class that branch expects and acts on it. A target of
 * the wrong class throws ClassCastException only when clicked. Any type outside 0 to 5 falls to
 * the SppDialog branch.
 */
package com.dalveren.app.cws.delegate

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.beeasy.toppay.R
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.ui.auth2.otp.spp.verify.SelectOtpMethodActivity
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatImageCell
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.StickyBanner
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.input.PInput
import com.ixbevo.merge_common.dialog.SppDialog

// Shared click listener; [type] selects which handler runs for [target].
class TypedClickListener(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Nothing is kept between clicks; each click casts target again.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                Logger2.p("CwsContentActivity", "bottomItem onClick")
                (target as CwsBindingHolder).apply {
                    // The pay-now notice goes to the parent before the holder's own clickListener
                    // runs, and the flow start is reported last.
                    parent.notifyPaynow()
                    clickListener?.onClick(v)
                    E2eReporter.reportFlowStart("paynow")
                }
            }
            1 -> {
                (target as SelectOtpMethodActivity).run {
                    pageTracker?.trackClick("confirm")
                    // The caller receives selectedMethod under "current_select_channel" with
                    // RESULT_OK before this activity finishes.
                    val resultIntent = Intent()
                    resultIntent.putExtra(
                        "current_select_channel",
                        selectedMethod
                    )
                    setResult(android.app.Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
            2 -> {
                (target as ChatImageCell).openImageBrowser()
            }
            3 -> {
                (target as StickyBanner<Any?>).run {
                    // A banner with null data ignores the click.
                    getData()?.let {
                        getActionClickListener()?.invoke(it)
                    }
                }
            }
            4 -> {
                (target as OtpViewHelper).run {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    // The keyboard is hidden before either outcome.
                    imm.hideSoftInputFromWindow(passwordInput.windowToken, 0)
                    // If a captcha listener is set, the typed password text is passed on as the
                    // verification result; otherwise the dialog is just dismissed.
                    if (captchaDialogListener != null) {
                        val result = passwordInput.text.toString()
                        captchaDialogListener?.onVerifyCaptchaSuccess(result)
                    } else {
                        dismiss()
                    }
                }
            }
            5 -> {
                (target as PInput).run {
                    // The field is made focusable first so requestFocus can succeed.
                    inputEt.isFocusable = true
                    inputEt.isFocusableInTouchMode = true
                    inputEt.requestFocus()
                    // This puts the cursor at the end of the existing text.
                    inputEt.setSelection(inputEt.text.length)
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    imm.showSoftInput(inputEt, 0)
                }
            }
            else -> (target as SppDialog).run {
                // The dialog's negative listener is called with the negative button id; a null
                // listener does nothing.
                builder.negativeListener?.onClick(target, R.id.spp_dialog_negative)
            }
        }
    }
}
