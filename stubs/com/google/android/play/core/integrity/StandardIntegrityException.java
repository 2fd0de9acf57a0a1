// Stand-in for Play Integrity (com.google.android.play.core.integrity; not served): the error a
// standard integrity request fails with, with its StandardIntegrityErrorCode.
package com.google.android.play.core.integrity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class StandardIntegrityException extends ApiException {

    /** StandardIntegrityErrorCode.PLAY_STORE_NOT_FOUND: no Play Store app on the device. */
    public static final int PLAY_STORE_NOT_FOUND = -2;

    public StandardIntegrityException(int errorCode, String message) {
        super(new Status(errorCode, message));
    }

    public int getErrorCode() {
        return getStatusCode();
    }
}
