// Stand-in for the eKYC NFC vendor SDK's result codes (com.zenrador.ekyc.nfc.build_in.model.ResultCode):
// the outcomes of an NFC check or chip reading that the app's callbacks receive.
package com.zenrador.ekyc.nfc.build_in.model;

public enum ResultCode {
    SUCCESS,
    UNKNOWN,
    NFC_IS_AVAILABLE,
    NFC_IS_OFF,
    ERROR_CODE_UN_SUPPORT_NFC,
    ERROR_CODE_USER_CANCELED,
    ERROR_TIME_OUT,
    CARD_NOT_FOUND,
    CARD_LOST_CONNECTION,
    CANNOT_OPEN_DEVICE,
    WRONG_CITIZEN_ID_CARD
}
