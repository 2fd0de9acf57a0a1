/*
 * Adapts an AuthCallback to a ResultCallback, forwarding error code, message and success
 * unchanged; a null listener makes both events no-ops.
 */
package com.ixbevo.loginservice.core

import com.ixbevo.merge_common.services.user.ResultCallback
import com.dalnezo.biz.spp.auth.AuthCallback

class LoginListenerAdapter(val listener: ResultCallback?) : AuthCallback {

    override fun onError(code: Int, message: String) {
        listener?.onError(code, message)
    }

    override fun onSuccess() {
        listener?.onSuccess()
    }

}
