package com.dalveren.core.filestorage;

import org.jetbrains.annotations.NotNull;

public final class FileStorageRegistry {
    /**
     * Static field stays null until something assigns a factory.
     */
    public static FileStorageFactory storageFactory;

    @NotNull
    public static final FileStorageRegistry instance = new FileStorageRegistry();
}
