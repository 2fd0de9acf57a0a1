/*
 * Variant of the guest-mode service for the "rn" source. authenticate rebuilds the incoming
 * request field by field and hands the copy to the parent, and logout marks the flow source as
 * "rn" before the parent's logout, which then leaves that source unchanged.
 */
package com.dalveren.app.ui.auth

import android.app.Activity
import com.dalveren.addon.authentication.proto.AuthCallback
import com.dalveren.addon.authentication.proto.LoginRequest
import com.dalveren.app.e2ereporting.FlowReporter

class RnLoginUtil : GuestModeLoginUtil() {

    override fun authenticate(activity: Activity, request: LoginRequest, callback: AuthCallback) {
        // The copy does not carry hidePopup over, so the parent's popup check sees LoginRequest's
        // own value for it rather than the caller's.
        super.authenticate(
            activity,
            LoginRequest(
                redirectTab = request.redirectTab, redirectPath = request.redirectPath,
                acquisitionSource = request.acquisitionSource, hideHelp = request.hideHelp,
                hideSignup = request.hideSignup, hideThirdParty = request.hideThirdParty,
                showMainSubAccount = request.showMainSubAccount, openSignupIfNewUser = request.openSignupIfNewUser,
                authClientId = request.authClientId, fromSource = request.fromSource, authScenario = request.authScenario,
                authParam = request.authParam, trackingData = request.trackingData
            ), callback
        )
    }

    override fun logout() {
        // Set before super.logout so the parent's check keeps "rn" instead of writing "web".
        FlowReporter.currentSource = "rn"
        super.logout()
    }
}
