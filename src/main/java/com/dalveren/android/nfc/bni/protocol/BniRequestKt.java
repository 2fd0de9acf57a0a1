/*
 * Holds the two command strings, GET_CARD_INFO and UPDATE_BALANCE, that the invalid-command error
 * code lists as valid.
 */
package com.dalveren.android.nfc.bni.protocol;

import org.jetbrains.annotations.NotNull;

public final class BniRequestKt {
    @NotNull
    public static final String COMMAND_GET_CARD_INFO = "GET_CARD_INFO";
    @NotNull
    public static final String COMMAND_UPDATE_BALANCE = "UPDATE_BALANCE";
}
