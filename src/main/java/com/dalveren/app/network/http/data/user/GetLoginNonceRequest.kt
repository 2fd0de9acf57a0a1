package com.dalveren.app.network.http.data.user

/**
 * The login nonce request carries no field: the server issues a nonce for the session's cookie.
 */
class GetLoginNonceRequest {
    companion object {
        /** The one request there is, shared by every call. */
        @JvmField
        val EMPTY = GetLoginNonceRequest()
    }
}
