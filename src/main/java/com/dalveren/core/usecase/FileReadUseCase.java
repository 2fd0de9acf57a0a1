/*
 * Declares one operation that opens an InputStream for a descriptor within a storage scope,
 * returned as a non-null Result2.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public interface FileReadUseCase {
    @NotNull
    Result2<InputStream> openInputStream(@NotNull String descriptor, @NotNull StorageScope scope);
}
