/*
 * Declares one operation that creates a file at a path within a storage scope, returning a
 * non-null Result2 of File.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileCreateUseCase {
    @NotNull
    Result2<File> create(@NotNull String path, @NotNull StorageScope scope);
}
