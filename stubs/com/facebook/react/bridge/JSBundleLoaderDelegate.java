// Stand-in for React Native's com.facebook.react.bridge.JSBundleLoaderDelegate: what a bundle loader asks the instance to run.
package com.facebook.react.bridge;

public interface JSBundleLoaderDelegate {
    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);
}
