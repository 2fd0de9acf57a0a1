/*
 * Returns either a BundleStore or an AppRedirector, chosen by which constructor set id. The store
 * branch opens a multi-process MMKV instance named by ReactConfig.getStorageName(), which MMKV can
 * use because it implements SharedPreferences. It seeds that instance from the SharedPreferences
 * file of the same name and falls back to that plain file when any MMKV step throws. Each get()
 * returns a new object.
 */
package com.dalveren.app.react.dagger2;

import android.content.SharedPreferences;

import com.ixtefen.reactpush.store.BundleStore;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.redirect.AppRedirector;
import com.tencent.mmkv.MMKV;

import javax.inject.Provider;

public final class ReactStoreProvider implements javax.inject.Provider {
    public final int id;
    public final Object dependency;
    public final Provider provider;

    public ReactStoreProvider(Provider provider, Provider dependency) {
        id = 1;
        this.provider = provider;
        this.dependency = dependency;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                {
                    ReactConfig reactConfig = (ReactConfig) provider.get();
                    SharedPreferences preferences;
                    try {
                        // MMKV has to be initialized before mmkvWithID, and a null root dir is the
                        // signal that this has not happened yet.
                        if (MMKV.getRootDir() == null) {
                            MMKV.initialize(ShopeeApplication.get());
                        }
                        MMKV mmkv = MMKV.mmkvWithID(reactConfig.getStorageName(), MMKV.MULTI_PROCESS_MODE);
                        preferences = mmkv;
                        String[] keys = mmkv.allKeys();
                        // An empty store is filled from the existing SharedPreferences file
                        if (keys == null || keys.length == 0) {
                            // Mode 0 is Context.MODE_PRIVATE. The fallback below uses the same
                            // name and mode, so both paths read the same file.
                            mmkv.importFromSharedPreferences(ShopeeApplication.get().getSharedPreferences(reactConfig.getStorageName(), 0));
                        }
                    } catch (Throwable e) {
                        LuBanMgr.get().reportException(e);
                        preferences = ShopeeApplication.get().getSharedPreferences(reactConfig.getStorageName(), 0);
                    }
                    return new BundleStore(preferences);
                }
            default:
                // Here provider must supply the app's Navigator, and dependency must be a Provider
                // of com.dalveren.navigator.Navigator.
                return new AppRedirector((Navigator) provider.get(), (com.dalveren.navigator.Navigator) ((Provider) dependency).get());
        }
    }

    public ReactStoreProvider(ReactPushModule component, Provider provider) {
        id = 0;
        dependency = component;
        this.provider = provider;
    }
}
