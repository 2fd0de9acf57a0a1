/*
 * Web bridge registry for the progress addon. Each getModules call builds a controller from the
 * addon's factory and this registry's Context, then wraps it in a show bridge and a hide bridge.
 */
package com.dalveren.addon.progress;

import android.content.Context;

import com.dalveren.addon.progress.bridge.web.HideLoadingBridge;
import com.dalveren.addon.progress.bridge.web.ShowLoadingBridge;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.ArrayList;
import java.util.List;

public final class ProgressWebModules extends ModuleRegistry {

    public final ProgressAddon addon;
    public final Context context;

    public ProgressWebModules(ProgressAddon addon, Context context) {
        this.addon = addon;
        this.context = context;
    }

    @Override
    public final List<BridgeModule> getModules() {
        ArrayList<BridgeModule> modules = new ArrayList<>();
        // Both bridges returned by one call share this single controller; each further call to
        // getModules asks the factory for a new controller.
        final ProgressController controller = addon.factory.init(context);

        modules.add(new ShowLoadingBridge(context, controller));
        modules.add(new HideLoadingBridge(context, controller));

        return modules;
    }
}
