/*
 * Builds the three eSIM bridge modules that this registry hands to the web bridge: install
 * request, support check and direct-install check. Each module gets the stored activity and the
 * provider read from the config. Every getModules call creates a new list and new modules, so no
 * module instance is shared between calls.
 */
package com.dalveren.addons.esim;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.dalveren.addons.esim.bridge.web.CheckEsimDirectInstallBridge;
import com.dalveren.addons.esim.bridge.web.CheckEsimSupportBridge;
import com.dalveren.addons.esim.bridge.web.RequestEsimInstallBridge;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import org.jetbrains.annotations.NotNull;

public final class EsimWebHost extends ModuleRegistry {
    public final Context context;
    public final EsimAddonV2 config;

    @NotNull
    @Override
    public final List<BridgeModule> getModules() {
        // config.getProvider() is read once per module, three times per call, so config must be
        // non-null before the first getModules call.
        return CollectionsKt.listOf(new BridgeModule[]{
                new RequestEsimInstallBridge(context, config.getProvider()),
                new CheckEsimSupportBridge(context, config.getProvider()),
                new CheckEsimDirectInstallBridge(context, config.getProvider())
        });
    }

    /**
     * The activity is kept as a plain Context, and all three modules receive that same activity
     * object.
     */
    public EsimWebHost(Activity activity, EsimAddonV2 config) {
        this.context = activity;
        this.config = config;
    }
}
