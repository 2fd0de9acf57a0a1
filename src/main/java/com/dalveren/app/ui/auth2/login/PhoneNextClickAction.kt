/*
 * Next-button handler for the phone login page; PhoneLoginView builds it and runs it through
 * DispatchingClickListener. Each click records tracking, AppsFlyer and flow events, marks the
 * presenter's login as pending and reads the trimmed number. If the terms never loaded, it shows a
 * network error dialog. Otherwise it moves the cursor to the end of the number field.
 */
package com.dalveren.app.ui.auth2.login

import android.view.View
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ext.TextInputExt
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.ixbevo.merge_common.utils.showNetworkErrorDialog
import com.renreren.login.ui.activity.DialogClickListener

class PhoneNextClickAction(private val page: PhoneLoginView) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val view = arg as View
        val trackingContext = TrackingHelper.getActivityTrackContext(page.activity)
        trackingContext?.trackClick("next")
        page.onLoginStart()

        AppsFlyerTracker.trackEvent("login_via_phone_number")
        FlowReporter.reportFlowEvent("login", "sms_login_click_next", null)
        val presenter = page.getPresenter()
        val phone = TextInputExt.getTrimmedText(page.getSppPhoneNumberLayout())
        presenter.isLoginPending = true
        PhoneNumberFormatter.validatePhoneNumber(phone)

        if (page.getTerms() == null) {
            showNetworkErrorDialog(page.context, DialogClickListener(page, 1))
        } else {
            page.getSppPhoneNumberLayout().editText?.let {
                it.setSelection(it.text.length)
            }
        }
    }

}
