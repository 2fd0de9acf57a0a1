// Stand-in for React Native's com.facebook.react.bridge.CallbackImpl: a JavaScript function passed to a native method,
// known by its id; it may be invoked once.
package com.facebook.react.bridge;

public final class CallbackImpl implements Callback {
    private final JSInstance mJSInstance;
    private final int mCallbackId;
    private boolean mInvoked;

    public CallbackImpl(JSInstance jsInstance, int callbackId) {
        mJSInstance = jsInstance;
        mCallbackId = callbackId;
    }

    @Override
    public void invoke(Object... args) {
        if (mInvoked) {
            throw new RuntimeException("Illegal callback invocation from native module. This callback type only permits a single invocation from native code.");
        }
        mJSInstance.invokeCallback(mCallbackId, Arguments.fromJavaArgs(args));
        mInvoked = true;
    }
}
