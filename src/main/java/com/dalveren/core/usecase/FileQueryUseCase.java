/*
 * Declares one query by descriptor that accepts only the External storage scope and returns an
 * untyped, non-null Result2.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope.External;

import org.jetbrains.annotations.NotNull;

public interface FileQueryUseCase {
    @NotNull
    Result2 query(@NotNull String descriptor, @NotNull External scope);
}
