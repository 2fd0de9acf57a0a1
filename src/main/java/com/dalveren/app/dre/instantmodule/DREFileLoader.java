/*
 * Exposes an instant module, registered as DREFileLoader, that loads i18n data and text assets for
 * JS and answers through a DREPromise. i18n loading needs the bundle info of a DREEngine context
 * and goes through DREI18nAssetManager. Text assets go through the injected FileLoaderBridge. Each
 * path wraps the promise in a small callback class that resolves it.
 */
package com.dalveren.app.dre.instantmodule;

import com.dalveren.addon.fileloader.FileLoaderBridge;
import com.dalveren.app.dre.packagemanager.DREI18nAssetManager;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DREFileLoaderSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;

import org.jetbrains.annotations.NotNull;

@InstantModuleComponent("DREFileLoader")
public final class DREFileLoader extends DREFileLoaderSpec {

    /**
     * Kept so loadI18n can check whether the context is a DREEngine and read its bundle info.
     */
    private final InstantModuleContext instantModuleContext;
    @NotNull private final FileLoaderBridge provider;

    public DREFileLoader(
            InstantModuleContext context, @NotNull FileLoaderBridge provider) {
        super(context);
        this.instantModuleContext = context;
        this.provider = provider;
    }

    @Override
    public void loadI18n(String url, DREPromise dreCallback) {
        // Only a DREEngine carries bundle info. Any other context resolves the promise with null
        // at once, and a null promise gets nothing.
        if (instantModuleContext instanceof DREEngine) {
            DREBundleInfo bundleInfo = ((DREEngine) instantModuleContext).getBundleInfo();
            DREI18nAssetManager.INSTANCE.parseI18nAssets(
                    url,
                    bundleInfo,
                    new DREFileLoader$loadI18n$1(dreCallback));
        } else{
            if(dreCallback!=null){
                dreCallback.resolve(null);
            }
        }
    }

    @NotNull
    public final FileLoaderBridge getProvider() {
        return provider;
    }

    @Override
    public void loadTextAsset(String url, final DREPromise promise) {
        // The promise is passed on even when null; the callback class checks for null before
        // resolving.
        provider.loadFile(
                url,
                new DREFileLoader$loadTextAsset$1(promise));
    }
}
