package com.dalveren.nfc.hce

/**
 * HCE payment support of the device, as HceUtils.checkHceStatus finds it. The ordinal is what
 * ReactNfcHceModule and BscPreManager report; SUPPORT is 0. The order of the other states is this
 * client's own (the server side's list is not in the tree).
 */
enum class HceStatus {
    SUPPORT,
    NOT_SUPPORT_NO_FEATURE,
    NOT_SUPPORT_NFC_CLOSED_AND_NOT_DEFAULT_PAY,
    NOT_SUPPORT_NFC_OPENED_AND_NOT_DEFAULT_PAY,
    NOT_SUPPORT_NFC_CLOSED_AND_DEFAULT_PAY;

    /** Whether HCE payment works: NFC on and this app the default payment service. */
    fun isSupport(): Boolean = this == SUPPORT
}
