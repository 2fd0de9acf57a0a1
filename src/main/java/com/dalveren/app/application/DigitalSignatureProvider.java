/*
 * Provides a DigitalSignatureV1Impl for id 0, where the module is an AppModule, or a
 * memory-and-disk data store for any other id, where the module is an AppUserModule. The module is
 * taken as Object, so a module of the wrong type for the id fails with ClassCastException in
 * get(), not at construction.
 */
package com.dalveren.app.application;

import com.dalveren.addon.datastore.impl.FileCache;
import com.dalveren.addon.datastore.impl.MemoryDiskDataStore;
import com.dalveren.addon.digitalsignature.impl.DigitalSignatureV1Impl;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.manager.FileManager;

import java.io.File;
import java.io.IOException;

import javax.inject.Provider;

public final class DigitalSignatureProvider implements Provider {
    public final int id;
    public final Object module;

    public DigitalSignatureProvider(Object obj, int i) {
        this.id = i;
        this.module = obj;
    }

    public static MemoryDiskDataStore createDataStore(AppUserModule appUserModule) {
        appUserModule.getClass();
        FileCache fileCache = null;
        // If anything in this block throws IOException, fileCache stays null and the
        // MemoryDiskDataStore is built with a null cache. The cache would otherwise sit in a
        // "cache" folder inside the "web" directory.
        try {
            File file = new File(
                    FileManager.INSTANCE.getDirPath("web", true) + File.separator, "cache"
            );
            synchronized (FileCache.class) {
                fileCache = new FileCache(file);
            }
        } catch (IOException e) {
        }
        return new MemoryDiskDataStore(fileCache);
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                ((AppModule) this.module).getClass();
                return new DigitalSignatureV1Impl();
            default:
                return createDataStore((AppUserModule) this.module);
        }
    }
}
