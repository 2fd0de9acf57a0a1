// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSBundleLoader: loads the JavaScript bundle through a delegate; the fork names the bundle (getPath) and tells when a context is its own (isReady).
package com.facebook.shopee.react.bridge;

import android.content.Context;

public abstract class JSBundleLoader {
    /** Loads the script through the delegate and gives back its source URL. */
    public abstract String loadScript(JSBundleLoaderDelegate delegate);

    public String getPath() {
        return null;
    }

    public boolean isReady(Context context) {
        return true;
    }

    /** A loader that runs the bundle file through the delegate (React Native's file loader). */
    public static JSBundleLoader createFileLoader(final String fileName, final String assetUrl, final boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(JSBundleLoaderDelegate delegate) {
                delegate.loadScriptFromFile(fileName, assetUrl, loadSynchronously);
                return fileName;
            }
        };
    }
}
