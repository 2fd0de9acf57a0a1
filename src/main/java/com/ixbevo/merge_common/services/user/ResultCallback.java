/*
 * Reports success with no value, or an error with an int code and a message.
 */
package com.ixbevo.merge_common.services.user;

public interface ResultCallback {
    void onSuccess();
    void onError(int errCode, String message);
}
