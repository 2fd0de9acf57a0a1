/*
 * Holds what a popup needs to say that a login method can't be used and to offer a fallback. The
 * LoginMethodType gives both the unavailable method that is reported and, through bottomUiMapper,
 * the fallback named on the positive button: PIN falls back to OTP and biometric falls back to
 * PIN. The buttons get listener objects built from this popup and an integer code. Click tracking
 * pairs the unavailable method with errorCode as the scenario.
 */
package com.ixbevo.login.common.ui

import android.app.Activity
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.ui.dialog.DialogClickListener
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.model.toSheet
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.ui.bottom.LoginMethod
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.services.EventTracker
import com.renreren.login.ui.activity.MultiModeDialogClickListener

class LoginMethodUnavailablePopup(
    val loginCheckSuccess: LoginCheckResult.LoginCheckSuccess,
    val type: LoginMethodType,
    val activity: Activity,
    val callback: UnavailablePopupCallback?,
    val errorCode: String,
    val errorMessage: String?
) {

    /**
     * Shows the popup (the error message; a button that logs in with the fallback method, which
     * ends in onPopupDismiss, and Cancel, which ends in onSwitchMethod) unless the activity is
     * finishing or destroyed. True when it was shown.
     */
    fun safeShow(): Boolean {
        val builder = SppDialog.Builder(activity)
        builder.content = errorMessage
        // The fallback's display name fills the string resource; for BioLoginMethod this is the
        // name of a new LoginMethod.Pin().
        builder.positiveText = activity.getString(
            R.string.spp_app_login_page_button_LoginWithMethod,
            type.bottomUiMapper(loginCheckSuccess).getName()
        )
        builder.positiveListener = MultiModeDialogClickListener(this, 4)
        builder.setNegativeButton(R.string.cancel, DialogClickListener(this, 2))
        // When create() returns null, the dialog is never shown and the caller gets false.
        val dialog = builder.create() ?: return false
        dialog.show()
        return true
    }

    /**
     * Neither subclass's mapper reads the check result it is given, and each call builds a new
     * LoginMethod.
     */
    sealed class LoginMethodType(
        val loginMethod: AppLoginMethod,
        val bottomUiMapper: (LoginCheckResult.LoginCheckSuccess) -> LoginMethod
    ) {
        class PinLoginMethod : LoginMethodType(
            AppLoginMethod.APP_LOGIN_METHOD_PIN,
            bottomUiMapper = { LoginMethod.Otp() }
        )

        class BioLoginMethod : LoginMethodType(
            AppLoginMethod.APP_LOGIN_METHOD_BIO,
            bottomUiMapper = { LoginMethod.Pin() }
        )
    }

    /**
     * Both callbacks receive the popup's type and check result.
     */
    interface UnavailablePopupCallback {
        fun onSwitchMethod(
            method: LoginMethodType,
            checkSuccess: LoginCheckResult.LoginCheckSuccess
        )

        fun onPopupDismiss(
            method: LoginMethodType,
            checkSuccess: LoginCheckResult.LoginCheckSuccess
        )
    }

    // Reports a click on one of the popup's buttons.
    fun trackPopupButtonClick(name: String) {
        // If toSheet() gives null, an empty string is sent as the unavailable method.
        val loginMethod = type.loginMethod.toSheet()?.getName() ?: ""
        ServiceRouter.getService(EventTracker::class.java)
            ?.trackSession(
                JsonObject().apply {
                    addProperty("unavailable_login_method", loginMethod)
                    addProperty("unavailable_scenario", errorCode)
                    addProperty("button_name", name)
                },
                "login_method_not_available_popup_button",
                "login_with_rcmd_method",
                "shopee_pay_login"
            )
    }

}
