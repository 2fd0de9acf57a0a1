package com.dalveren.nfc

/**
 * The device's NFC state as the NFC modules report it. Callers send the position as the error code
 * (NFC_NOT_SUPPORTED is 1 ... NFC_SUPPORTED_USER_OPEN_SETTINGS is 4), so the order is fixed.
 */
enum class NfcAdapterState {
    NFC_SUPPORTED_AND_ON,
    NFC_NOT_SUPPORTED,
    NFC_SUPPORTED_BUT_OFF,
    NFC_SUPPORTED_USER_DENIED,
    NFC_SUPPORTED_USER_OPEN_SETTINGS
}
