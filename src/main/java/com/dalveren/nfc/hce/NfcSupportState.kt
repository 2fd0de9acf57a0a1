package com.dalveren.nfc.hce

/**
 * The device's NFC state for host card emulation. The position is sent to JS as the error code,
 * so the order is fixed.
 */
enum class NfcSupportState {
    NFC_SUPPORTED_AND_ON,
    NFC_NOT_SUPPORTED,
    NFC_SUPPORTED_BUT_OFF,
    NFC_SUPPORTED_USER_DENIED,
    NFC_SUPPORTED_USER_OPEN_SETTINGS,
    NFC_SUPPORT_NOT_DEFAULT_PAYMENT,
    NFC_UNKNOWN_ERR
}
