/*
 * Maps failure text and cancel reasons to numeric upload error codes, and builds a scheme string
 * from character codes.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.CancelReason;

public final class ErrorCodeUtil {
    /**
     * The checks ignore case and run in order, so a message containing both "timeout" and "failed
     * to connect to" gets 91002. Text that matches nothing gets 99999.
     */
    public static int parseErrorCode(@NonNull String errMsg) {
        int errCode;
        if (errMsg.toLowerCase().contains("unable to resolve host")) {
            errCode = 91001;
        } else if (errMsg.toLowerCase().contains("timeout")) {
            errCode = 91002;
        } else if (errMsg.toLowerCase().contains("failed to connect to")) {
            errCode = 91003;
        } else {
            errCode = 99999;
        }
        return errCode;
    }

    public static int cancelErrorCode(@NonNull CancelReason cancelReason) {
        int errCode;
        switch (cancelReason) {
            case BUSINESS_CANCEL:
                errCode = 51002;
                break;
            case INTERNAL_TIMEOUT_CANCEL:
                errCode = 51003;
                break;
            // Every reason other than the two above maps to 51001.
            default:
                errCode = 51001;
                break;
        }
        return errCode;
    }

    public static String getHttpScheme() {
        int[] allow = {104,116,116,112};
        StringBuilder result = new StringBuilder(allow.length);
        // Each int becomes one char, appended in order.
        for (int x : allow) {
            result.append((char)x);
        }
        return result.toString();
    }
}
