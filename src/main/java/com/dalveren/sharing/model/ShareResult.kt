package com.dalveren.sharing.model

/**
 * Outcome of a share: code 0 is success, 1 bad or missing share data, -1 a failure while sharing,
 * 2 share not available or cancelled, 3 unsupported app, 4 handed to the system without a
 * confirmed target.
 */
data class ShareResult(
    val resultCode: Int,
    val resultMessage: String? = null,
    // The app the user picked in the system chooser, when it is known.
    val packageName: String? = null,
) {

    val success: Boolean
        get() = resultCode == STATE_SUCCESS

    val errorCode: Int
        get() = resultCode

    val errorMessage: String?
        get() = resultMessage

    companion object {
        const val STATE_SUCCESS = 0
        const val STATE_INVALID = 1
        const val STATE_FAILED = -1
        const val STATE_UNAVAILABLE = 2
        const val STATE_UNSUPPORTED = 3
        const val STATE_UNCONFIRMED = 4

        @JvmStatic
        fun success() = ShareResult(STATE_SUCCESS)

        @JvmStatic
        fun unconfirmed() = ShareResult(STATE_UNCONFIRMED)

        @JvmStatic
        fun invalid(message: String?) = ShareResult(STATE_INVALID, message)

        @JvmStatic
        fun fail(message: String?) = ShareResult(STATE_INVALID, message)

        @JvmStatic
        fun failure(message: String?) = ShareResult(STATE_FAILED, message)

        @JvmStatic
        fun failed(message: String?) = ShareResult(STATE_FAILED, message)

        @JvmStatic
        fun error(message: String?) = ShareResult(STATE_FAILED, message)

        @JvmStatic
        fun fromMessage(message: String?) = ShareResult(STATE_FAILED, message)
    }
}
