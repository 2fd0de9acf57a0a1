/*
 * Reports success with a Timestamp, or failure with a code, a message and a key.
 */
package com.ixbevo.merge_common.services.user;

public interface AuthResultCallback<T> {
    void onSuccess(Timestamp timestamp);
    void onFailure(int code, String message, String key);
}
