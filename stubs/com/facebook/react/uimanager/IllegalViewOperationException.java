// Stand-in for React Native's com.facebook.react.uimanager.IllegalViewOperationException: a bad operation on the view tree.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.JSApplicationCausedNativeException;

public class IllegalViewOperationException extends JSApplicationCausedNativeException {
    public IllegalViewOperationException(String msg) {
        super(msg);
    }

    public IllegalViewOperationException(String msg, Throwable e) {
        super(msg, e);
    }
}
