package com.dalveren.app.sdk.modules;

import com.facebook.react.ReactInstanceManager;
import com.dalveren.app.react.ReactManager;
import com.dalveren.sdk.modules.app.react.ReactModule2;

/**
 * The SDK {@link ReactModule2} implementation that exposes the app's
 * {@link ReactInstanceManager} to other SDK modules.
 *
 * <p>If React is not initialized yet, {@code getReactInstanceManager()} returns null.
 */
public final class ReactInstanceProvider implements ReactModule2 {
    /**
     * The initialized flag is checked before touching reactNativeHost, so callers must handle a
     * null result.
     */
    public final ReactInstanceManager getReactInstanceManager() {
        var reactManager = ReactManager.getInstance();
        if (reactManager.initialized) {
            return reactManager.getReactInstanceManager();
        }
        return null;
    }
}
