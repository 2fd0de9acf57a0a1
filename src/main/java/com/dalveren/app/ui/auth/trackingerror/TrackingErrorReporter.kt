/*
 * Reports login API errors to one lazily built ErrorTracker, whose sampling rate is read from the
 * user's setting config store on first use. trackError returns early for three listed error codes
 * and for a null request. Otherwise it tags the event as a vcode app login only when the request
 * is a VcodeLoginRequest, and as unknown for any other request type.
 */
package com.dalveren.app.ui.auth.trackingerror

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.request.spp.SppBaseRequest
import com.dalveren.app.network.request.spp.VcodeLoginRequest
import com.dalveren.app.tracking.trackingerror.ErrorTracker
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode

object TrackingErrorReporter {
    @JvmField
    val trackerLazy: Lazy<ErrorTracker> = lazy {
        ErrorTracker(ShopeeApplication.getInstance().userComponent.settingConfigStore().loginSignupErrorTrackingSampleRate)
    }

    @JvmStatic
    fun getTracker(): ErrorTracker = trackerLazy.value

    @JvmStatic
    fun trackError(loginErrorCode: LoginErrorCode, request: SppBaseRequest?, errorCode: Int) {
        // These error codes are not reported
        when (errorCode) {
            35, 77, 98 -> return
        }

        if (request == null) {
            return
        }

        val apiEvent = if (request is VcodeLoginRequest) ErrorEvent.CMD_VCODE_APP_LOGIN else ErrorEvent.UNKNOWN
        ErrorTracker.reportApiError(getTracker(), loginErrorCode, apiEvent, errorCode)
    }
}
