// Stand-in for React Native's com.facebook.react.bridge.JavaScriptExecutor: a JavaScript engine for a React instance.
package com.facebook.react.bridge;

public abstract class JavaScriptExecutor {
    public void close() {
    }

    public abstract String getName();
}
