/*
 * Entry point of the progress addon. It holds the controller factory and hands itself to both
 * integration paths: a React package and a web module registry. Both paths read the public factory
 * field when they build their modules.
 */
package com.dalveren.addon.progress;

import android.content.Context;



import com.facebook.react.ReactPackage;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

abstract public class ProgressAddon implements BridgeProvider {

    public ProgressController.ProgressControllerFactory factory;

    public ProgressAddon(ProgressController.ProgressControllerFactory factory) {
        this.factory = factory;
    }

    @Override
    public final ReactPackage createReactPackage() {
        return new ProgressReactPackage(this);
    }

    @Override
    public final ModuleRegistry createBridge(Context context) {
        return new ProgressWebModules(this, context);
    }
}
