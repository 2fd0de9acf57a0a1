// Stand-in for Hermes' com.facebook.hermes.reactexecutor.HermesExecutorFactory: Hermes is native code that cannot load on
// the JVM, so create() fails as it does where the library is missing.
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class HermesExecutorFactory implements JavaScriptExecutorFactory {
    private static final String HERMES_TAG = "HermesExecutorFactory";

    @Override
    public JavaScriptExecutor create() {
        throw new UnsatisfiedLinkError("Hermes' native library (libhermes) cannot be loaded here");
    }

    @Override
    public void startSamplingProfiler() {
    }

    @Override
    public void stopSamplingProfiler(String filename) {
    }

    @Override
    public String toString() {
        return "JSIExecutor+HermesRuntime";
    }
}
