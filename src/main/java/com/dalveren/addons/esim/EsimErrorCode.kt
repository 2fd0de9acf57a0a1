package com.dalveren.addons.esim

/**
 * The error codes and messages that eSIM results carry to the web and React Native callers.
 */
enum class EsimErrorCode(val code: Int, val message: String) {
    UNKNOWN(1, "Unknown error"),
    NOT_SUPPORTED(2, "eSIM is not supported on this device"),
    DIRECT_INSTALL_NOT_SUPPORTED(3, "eSIM direct install is not supported on this device"),
    ACTIVATION_CODE_MALFORMED(4, "Activation code is malformed")
}
