/*
 * Static lookup from integer result codes to short messages, covering 0 and -100 through -103,
 * filled once when the class loads.
 */
package com.dalveren.sz.endpoint.endpointservice.consant;

import java.util.HashMap;

public final class ErrorCodes {
    public static final HashMap<Integer, String> errorMessages;

    static {
        errorMessages = new HashMap<Integer, String>();
        errorMessages.put(0, ""); errorMessages.put(-100, "img id invalid"); errorMessages.put(-101, "img schedule disable"); errorMessages.put(-102, "endpoint domain invalid");
        errorMessages.put(-103, "other error");
    }


}
