/*
 * Interface with no methods, holding only a nested enum of call SDK failure reasons, each tied to
 * a fixed int code from 1 to 8 through getCode, so codes differ from ordinals.
 */
package com.dalveren.plugins.callinterface.sdk.provider.listener;

public interface CallSdkListener {
    public static enum CallSdkError {
        CALL_SDK_FEATURE_TOGGLE_OFF(1),
        NO_INTERNET_CONNECTION(2),
        CALL_NOT_ALLOWED(3),
        CALL_PERMISSION_NOT_GRANTED(4),
        CALL_PERMISSION_PERMANENTLY_DENIED(5),
        USER_IN_ONGOING_CALL(6),
        CALL_NOT_AVAILABLE(7),
        UNEXPECTED_ERROR(8);

        private final int code;

        private CallSdkError(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }
}
