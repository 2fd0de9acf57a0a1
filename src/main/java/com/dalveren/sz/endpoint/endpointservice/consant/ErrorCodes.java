package com.dalveren.sz.endpoint.endpointservice.consant;

import app.text.SpanTextHelper;

import java.util.HashMap;

public final class ErrorCodes {
    /**
     * Looks up a message by error code. get returns null for any code not stored here.
     */
    public static final HashMap<Integer, String> errorMessages;

    static {
        errorMessages = new HashMap<Integer, String>();
        SpanTextHelper.putFourEntries(0, errorMessages, "", -100, "img id invalid", -101, "img schedule disable", -102, "endpoint domain invalid");
        errorMessages.put(-103, "other error");
    }


}
