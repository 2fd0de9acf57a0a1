// Stand-in for the React Native fork's com.facebook.react.bridge.ProtectJSException: an exception the bridge raises to guard JavaScript calls; the host's handler reports it without the safe-mode prompt.
package com.facebook.react.bridge;

public class ProtectJSException extends RuntimeException {
    public ProtectJSException(String detailMessage) {
        super(detailMessage);
    }

    public ProtectJSException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
