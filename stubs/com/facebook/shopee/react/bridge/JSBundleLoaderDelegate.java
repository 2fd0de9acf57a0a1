// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSBundleLoaderDelegate: what a bundle loader asks the instance to run.
package com.facebook.shopee.react.bridge;

import android.content.res.AssetManager;

public interface JSBundleLoaderDelegate {
    void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously);

    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

    void loadSplitBundleFromFile(String fileName, String sourceURL);

    void setSourceURLs(String deviceURL, String remoteURL);
}
