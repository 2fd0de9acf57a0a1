/*
 * Packages one of two deferred callbacks as a Runnable, and the constructor used fixes kind and so
 * the branch run() takes. Kind 0 passes its stored manager, code, message and array to
 * DevSupportManagerBase.k. Kind 1 logs a logout error, clears the token through AuthCenter, then
 * reports the error to the optional AuthCallback.
 */
package com.facebook.shopee.react.devsupport

import com.facebook.react.bridge.ReadableArray
import com.dalnezo.biz.spp.auth.AuthCallback
import com.ixbevo.network.gateway.token.AuthCenter
import text.LogHelper

class CallbackRunnable : Runnable {
    @JvmField
    val errorCode: Int
    @JvmField
    val errorMessage: String?
    @JvmField
    val data: Any?
    @JvmField
    val callback: Any?
    // Selects which task run() performs.
    @JvmField
    val kind: Int

    /**
     * The fields are typed Any so both constructors can share them, and run() casts them back
     * according to kind.
     */
    constructor(data: DevSupportManagerBase, errorCode: Int, errorMessage: String?, callback: ReadableArray) {
        this.data = data
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.callback = callback
        kind = 0
    }

    constructor(errorCode: Int, errorMessage: String?, data: String?, callback: AuthCallback?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.data = data
        this.callback = callback
        kind = 1
    }

    override fun run() {
        when (kind) {
            0 -> {
                DevSupportManagerBase.k(
                    data as DevSupportManagerBase,
                    errorCode,
                    errorMessage,
                    callback as ReadableArray
                )
            }
            else -> {
                val payload = data as String?
                val cb = callback as AuthCallback?
                LogHelper.logInfo("SpaLoginCore", "[logout] onError: $errorCode $errorMessage $payload")
                LogHelper.logInfo("SpaLoginCore", "[logout] onError also need clear token!")
                // This runs before the callback and even when cb is null, so the token is cleared
                // whether or not anyone is notified.
                AuthCenter.instance.clearToken()
                // A null message is passed on as an empty string.
                cb?.onError(errorCode, errorMessage ?: "")
            }
        }
    }
}
