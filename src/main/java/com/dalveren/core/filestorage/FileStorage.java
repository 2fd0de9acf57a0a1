/*
 * Maps a virtual path plus a StorageScope to a real File and works on it. It covers lookup,
 * existence checks, directory and empty-file creation, moves across scopes, opening streams,
 * deletion and byte writes. Operations that can fail wrap their outcome in Result2. The default
 * exists is built only on getFile.
 */
package com.dalveren.core.filestorage;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;

import org.jetbrains.annotations.NotNull;

public interface FileStorage {
    @NotNull
    String getRootPath();

    @NotNull
    File getFile(@NotNull String pathVirtual, @NotNull StorageScope scope);

    @NotNull
    Result2<File> createDirectory(@NotNull String pathVirtual, @NotNull StorageScope scope);

    @NotNull
    Result2<File> createEmptyFile(@NotNull String pathVirtual, @NotNull StorageScope scope);

    boolean fileExists(@NotNull String pathVirtual, @NotNull StorageScope scope);

    /** Whether the file at pathVirtual is there in the given scope. */
    default boolean exists(@NotNull String pathVirtual, @NotNull StorageScope scope) {
        // Checks the disk through File.exists on the resolved path, so its answer can differ from
        // fileExists, which each implementation defines itself.
        return getFile(pathVirtual, scope).exists();
    }

    @NotNull
    Result2<File> moveFile(@NotNull String pathVirtual, @NotNull StorageScope scope, @NotNull String pathVirtualTarget, @NotNull StorageScope scopeTarget);

    @NotNull Result2 deleteFile(@NotNull String pathVirtual, @NotNull StorageScope.External scope);

    @NotNull
    Result2<InputStream> openInputStream(@NotNull String pathVirtual, @NotNull StorageScope scope);

    @NotNull
    Result2<OutputStream> openOutputStream(@NotNull String pathVirtual, @NotNull StorageScope scope, boolean append);

    /**
     * Like deleteFile, writing raw bytes takes only an External scope.
     */
    @NotNull
    Result2 writeBytes(@NotNull String pathVirtual, @NotNull byte[] data, @NotNull StorageScope.External scope);
}
