// Stand-in for React Native's com.facebook.react.bridge.JavaScriptExecutorFactory: makes the JavaScript engine of an instance.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
    JavaScriptExecutor create() throws Exception;

    void startSamplingProfiler();

    void stopSamplingProfiler(String filename);
}
