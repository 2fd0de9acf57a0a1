package com.dalveren.core.filestorage;

import android.content.Context;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.filestorage.data.InstanceConfig;

import org.jetbrains.annotations.NotNull;

public final class FileStorageRegistry {
    /**
     * Static field stays null until something assigns a factory.
     */
    public static FileStorageFactory storageFactory;

    @NotNull
    public static final FileStorageRegistry instance = new FileStorageRegistry();

    /**
     * A file storage from the factory set at start-up; throws while none is set.
     */
    @NotNull
    public static DefaultFileStorage get(@NotNull Context context, @NotNull BaseContext baseContext,
                                         @NotNull InstanceConfig instanceConfig) throws Exception {
        FileStorageFactory factory = storageFactory;
        if (factory == null) {
            throw new Exception("need to initialize first");
        }
        return factory.create(context, baseContext, instanceConfig);
    }

    /** Sets the factory that every file storage is created by, replacing an earlier one. */
    public static void initializeStorageFactory(FileStorageFactory factory) {
        storageFactory = factory;
    }
}
