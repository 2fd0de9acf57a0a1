/*
 * Reacts to the result of a phone-number check posted on the network event bus under
 * "CHECK_NUMBER_VALID". When the check succeeds, it normalizes the typed number. If the presenter
 * is loading, it validates the field. A valid number starts the login check through LoginRemote,
 * and an invalid one reports errors. The handler works only between register and unregister, and
 * only while presenter.isLoading is true. PhoneLoginView's login button sets that flag just before
 * PhoneNumberFormatter.validatePhoneNumber, and the handler clears it afterwards.
 */
package com.dalveren.app.ui.auth2.login.v2

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.renreren.common.widget.input.InputHelper
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ext.TextInputExt
import com.dalveren.app.tracking.trackingerror.ErrorTracker
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.phonenumber.ValidationResult
import com.dalveren.phonenumber.PhoneNumberHelper
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode
import com.ixbevo.login.common.net.LoginCheckType
import com.ixbevo.login.common.remote.LoginRemote

class CheckNumberValidSubscriber(val presenter: LoginPresenter) : IEventHandler {

    val checkNumberListener = object : EventBusHandler {
        override fun onEvent(p0: BusEvent?) {
            // A null event throws here, and data that is not a ValidationResult throws
            // ClassCastException.
            val data = p0!!.data as ValidationResult
            val view = presenter.view
            // Loading is hidden on every result. On the valid path it is shown again further down,
            // so after a failed validation the spinner stays hidden.
            view.hideLoading()
            // Normalization runs only for the RESPONSE outcome and only when the trimmed field is
            // not blank.
            if (data.result == ValidationResult.ValidationOutcome.RESPONSE) {
                if (TextInputExt.getTrimmedText(view.sppPhoneNumberLayout).isNotBlank() == true) {
                    PhoneNumberHelper.normalizeWithDefaults(
                        PhoneNumberFormatter, view.context,
                        view.sppPhoneNumberLayout.editText?.editableText
                    )
                }
            }
            // This guard makes each button press act at most once. A later event that arrives
            // after the flag is reset below does nothing.
            if (presenter.isLoading == true) {
                if (view.sppPhoneNumberLayout.validate() == true) {
                    InputHelper.hideKeyboard(view.context)
                    val viewPresenter = view.presenter
                    val phoneNumber = TextInputExt.getTrimmedText(view.sppPhoneNumberLayout)
                    viewPresenter.view.showLoadingWithTimeout()
                    viewPresenter.phoneNumber = phoneNumber
                    // The login check is sent only when a view model is present. initView assigns
                    // it only when the activity is an AppCompatActivity.
                    viewPresenter.loginViewModel?.let {
                        val responseCallback = LoginResponseCallback(viewPresenter)
                        LoginRemote.appLoginCheck(LoginCheckType.LOGIN_CHECK_TYPE_PHONE, phoneNumber, null, responseCallback)
                    }
                } else {
                    // An invalid number reports a flow result and a local error, and no request is
                    // sent.
                    FlowReporter.reportFlowResult(
                        81001,
                        "login",
                        null
                    )
                    ErrorTracker.reportLocalError(
                        TrackingErrorReporter.getTracker(),
                        LoginErrorCode.LOGIN_WITH_SMS,
                        ErrorEvent.LOCAL_LOGIN_WITH_SMS,
                        1001)
                }
                presenter.isLoading = false
            }
        }
    }

    override fun register() {
        // The same listener instance and bus type must be passed to unregister, or the handler
        // stays subscribed.
        EventBus.register("CHECK_NUMBER_VALID", checkNumberListener, EventBus.BusType.NETWORK_BUS)
    }

    override fun unregister() {
        EventBus.unregister("CHECK_NUMBER_VALID", checkNumberListener, EventBus.BusType.NETWORK_BUS)
    }
}
