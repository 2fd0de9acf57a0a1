/*
 * Waits for the React context to be initialized on the JS thread, detaches itself from the
 * instance manager held by ReactManager, and then registers native modules for the package
 * provider it was constructed with.
 */
package com.dalveren.app.plugin;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.dalveren.app.react.ReactManager;

/**
 * Runs once when the React context is initialized on the JS thread, then unregisters itself.
 */
public final class JsThreadInitListener
              implements ReactInstanceManager.ReactInstanceEventJsThreadListener {

    public final com.dalveren.base.react.ReactPackageProvider reactInstance;

    @Override
    public final void onReactContextInitialized(ReactContext reactContext) {
        // Detaching goes through ReactManager's singleton manager, so this listener must have been
        // added to that same manager.
        ReactManager.getInstance().reactComponent.getReactInstanceManager()
                .removeReactInstanceEventJsThreadListener(this);
        PluginInitHelper.registerNativeModules(reactContext, this.reactInstance);
    }

    public JsThreadInitListener(com.dalveren.base.react.ReactPackageProvider reactInstance) {
       this.reactInstance = reactInstance;
    }
}
