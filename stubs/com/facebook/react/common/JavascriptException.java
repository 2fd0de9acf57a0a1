// Stand-in for React Native's com.facebook.react.common.JavascriptException: the error a JS exception
// surfaces as on the Java side, carrying the JS stack trace as its message.
package com.facebook.react.common;

public class JavascriptException extends RuntimeException {
    public JavascriptException(String jsStackTrace) {
        super(jsStackTrace);
    }
}
