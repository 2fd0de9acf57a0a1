/*
 * Declares one copy from a source path in one storage scope to a destination path in another,
 * returning a non-null Result2 of File.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileCopyUseCase {
    @NotNull
    Result2<File> copy(@NotNull String src, @NotNull StorageScope src_scope, @NotNull String dest, @NotNull StorageScope destScope);
}
