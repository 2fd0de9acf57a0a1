/*
 * Implements the authentication service by opening the app's login screen and routing its later
 * result back to the caller. authenticate answers SUCCESS at once when a user is already logged
 * in; otherwise it starts the login flow directly when hidePopup is 1, or first shows a sign-in
 * dialog. handleLoginFlow stores the caller's callback in the shared pendingCallbacks map under a
 * random request id that travels with the login intent, and CallbackResolver.resolveCallback later
 * removes it by that id and delivers the response. Apart from logout, isAvailable, isLoggedIn and
 * the empty reset, the service methods reply immediately with a "not supported" result.
 */
package com.dalveren.app.ui.auth

import android.app.Activity
import com.beeasy.toppay.R
import com.dalveren.addon.authentication.AuthService
import com.dalveren.addon.authentication.proto.AuthCallback
import com.dalveren.addon.authentication.proto.CheckMobileDataStatus
import com.dalveren.addon.authentication.proto.ContinueAuthResponse
import com.dalveren.addon.authentication.proto.ErrorCallback
import com.dalveren.addon.authentication.proto.ErrorResponse
import com.dalveren.addon.authentication.proto.LoginRequest
import com.dalveren.addon.authentication.proto.LoginResponse2
import com.dalveren.addon.authentication.proto.ResultCallback
import com.dalveren.addon.authentication.proto.ServiceResponse
import com.dalveren.addon.authentication.proto.model.AuthResultCallback
import com.dalveren.addon.authentication.proto.model.AuthStateCallback
import com.dalveren.addon.common.ApiResult
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.dialog.DialogCallbackAdapter
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.materialdialogs.MaterialDialog.MaterialDialogBuilder
import com.dalveren.sz.picuploadsdk.Logger2
import com.google.gson.JsonObject
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil as PreLoginWebHelper
import java.util.HashMap
import java.util.UUID

open class GuestModeLoginUtil : AuthService {

    /**
     * Entry point for the login screen to hand back its outcome for a request id issued by
     * handleLoginFlow.
     */
    object CallbackResolver {
        @JvmStatic
        fun resolveCallback(requestId: String, response: LoginResponse2) {
            Logger2.log(TAG, "resolveCallback requestId: $requestId")
            // Removing rather than reading means each id is answered once; a repeated or unknown
            // id finds null and is ignored.
            val callback = pendingCallbacks.remove(requestId)
            callback?.onResult(response)
        }
    }

    fun handleLoginFlow(
        activity: Activity,
        request: LoginRequest,
        callback: AuthCallback
    ) {
        // A fresh UUID per call, so concurrent login requests each keep their own callback.
        val requestId = UUID.randomUUID().toString()
        pendingCallbacks[requestId] = callback

        Logger2.log(TAG, "handleLoginFlow set callback requestId: $requestId")
        
        // Tracking data and redirect path go onto the shared helper before the screen opens, so
        // the login pages can read them.
        PreLoginWebHelper.gson = request.trackingData
        PreLoginWebHelper.setAfterLoginRedirectPathAndParams(request.redirectPath, null, null, null)

        val builder = LoginIntents.newLoginIntent(activity)
        // The login screen must pass this id back to resolveCallback, or the callback stays in the
        // map.
        builder.get().putExtra("request_id", requestId)
        builder.startForResult(-1)
    }

    override fun authenticate(activity: Activity, request: LoginRequest, callback: AuthCallback) {
        Logger2.log(TAG, "GALogin.showLoginScreen on called, redirectPath: " + request.redirectPath)

        // An existing session needs no UI and adds no pendingCallbacks entry.
        if (RegionDiffApiHolder.api.isLoggedIn()) {
            callback.onResult(LoginResponse2.SUCCESS)
            return
        }

        // Any value other than 1 goes through the confirmation dialog first.
        if (request.hidePopup == 1) {
            handleLoginFlow(activity, request, callback)
            return
        }

        val dialogCallback = object : DialogHelper.DialogCallback {
            override fun onPositive() {
            }

            // Only the negative button leads on to handleLoginFlow.
            override fun onNegative() {
                handleLoginFlow(activity, request, callback)
            }
        }

        val builder: MaterialDialogBuilder = MaterialDialogBuilder(activity)
        builder.content(builder.context.getText(R.string.sp_login_msg_web_action))
        builder.title(R.string.sp_sign_in_continue)
        builder.positiveText(R.string.sp_label_ok)
        builder.negativeText(R.string.sp_label_cancel)
        builder.callback = DialogCallbackAdapter(dialogCallback)
        builder.show()
    }

    override fun logout() {
        // A source already set to "rn" is kept; any other becomes "web" before the logout call.
        if ("rn" != FlowReporter.currentSource) {
            FlowReporter.currentSource = "web"
        }

        RegionDiffApiHolder.api.getLoginApi().logout()
    }

    override fun submitRegistration(resultCallback: AuthResultCallback) {
        resultCallback.handle(ContinueAuthResponse("Not supported in ShopeePay APP."))
    }

    /**
     * Reads the "isToBAccount" flag, which is false when never stored.
     */
    override fun isAvailable(): Boolean {
        val prefs = LoginPrefs.getInstance()

        // default value is false
        return prefs.booleanPref("isToBAccount").get(false) as Boolean
    }

    /**
     * Uses the SppAuthManager2 state, unlike authenticate, which asks RegionDiffApiHolder.api.
     */
    override fun isLoggedIn(): Boolean {
        return SppAuthManager2.instanceLazy.value.isSppAuthenticated
    }

    override fun login(callback: ResultCallback) {
        callback.onResult(ServiceResponse("Not supported in ShopeePay APP.", 4))
    }

    override fun getConfig(): CheckMobileDataStatus {
        return CheckMobileDataStatus.CheckMobileDataStatusFactory.ofError("Not supported in ShopeePay APP.")
    }

    override fun submitVerification(callback: AuthStateCallback) {
        callback.handle(ApiResult.failureWithMessage("Not supported in ShopeePay APP."))
    }

    override fun setErrorListener(listener: ErrorCallback) {
        listener.onError(ErrorResponse(1, "Not supported in ShopeePay APP.", 4))
    }

    override fun reset() {
    }

    companion object {
        private const val TAG = "GuestModeLoginUtil"

        /**
         * The tracking params of the last forced guest-mode login (source type and module), set by
         * the home screen and merged into the login pages' tracking; null until one happened.
         */
        @JvmField
        var gson: JsonObject? = null

        /**
         * Shared by all instances; filled in handleLoginFlow and emptied only by resolveCallback.
         */
        @JvmField
        val pendingCallbacks = HashMap<String, AuthCallback>()
    }
}
