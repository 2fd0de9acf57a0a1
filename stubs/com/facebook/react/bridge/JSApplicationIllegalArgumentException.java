// Stand-in for React Native's com.facebook.react.bridge.JSApplicationIllegalArgumentException: JavaScript passed a bad argument.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends JSApplicationCausedNativeException {
    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }

    public JSApplicationIllegalArgumentException(String detailMessage, Throwable t) {
        super(detailMessage, t);
    }
}
