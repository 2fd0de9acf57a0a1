/*
 * Defines error codes numbered 1 through 11, with message constants for five of them: codes 1, 2,
 * 3, 10 and 11.
 */
package com.dalveren.android.nfc.bni.protocol;

import org.jetbrains.annotations.NotNull;

public final class BniResponseKt {
    /**
     * Valid values:
     * GET_CARD_INFO
     * UPDATE_BALANCE
     */
    public static final int ERROR_CODE_INVALID_COMMAND = 1;
    /**
     * This is a format pattern whose %s takes the rejected command, so String.format with "FOO"
     * yields "Invalid command: FOO".
     */
    @NotNull
    public static final String ERROR_MSG_INVALID_COMMAND = "Invalid command: %s";

    public static final int ERROR_CODE_MISSING_PARAMS = 2;
    @NotNull
    public static final String ERROR_MSG_MISSING_PARAMS = "Missing parameters";

    public static final int ERROR_CODE_NFC_UNAVAILABLE = 3;
    @NotNull
    public static final String ERROR_MSG_NFC_UNAVAILABLE = "NFC is not available";

    /**
     * Codes 4 through 9 have no message constant paired with them in this class.
     */
    public static final int ERROR_CODE_CARD_READING_FAILED = 4;

    public static final int ERROR_CODE_REQUEST_TIMEOUT = 5;

    public static final int ERROR_CODE_UNSUPPORTED_CARD_TYPE = 6;

    public static final int ERROR_CODE_READING_PURSE_ERROR = 7;

    public static final int ERROR_CODE_UNKNOWN_CARD = 8;

    public static final int ERROR_CODE_FAILED_REVERSAL = 9;

    public static final int ERROR_CODE_BNI_UNSUPPORTED = 10;
    @NotNull
    public static final String ERROR_MSG_BNI_UNSUPPORTED = "BNI support not available";

    public static final int ERROR_CODE_FAILURE = 11;
    @NotNull
    public static final String ERROR_MSG_FAILURE = "SDK call failed";
}
