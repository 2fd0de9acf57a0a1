// Stand-in for React Native's com.facebook.react.bridge.JSBundleLoader: loads the JavaScript bundle through a delegate.
package com.facebook.react.bridge;

public abstract class JSBundleLoader {
    /** Loads the script through the delegate and gives back its source URL. */
    public abstract String loadScript(JSBundleLoaderDelegate delegate);
}
