/*
 * Declares one operation that runs a WriteFileTask against an External storage scope and returns
 * an untyped, non-null Result2.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.WriteFileTask;
import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope.External;

import org.jetbrains.annotations.NotNull;

public interface FileRequestUseCase {
    @NotNull
    Result2 execute(@NotNull External scope, @NotNull WriteFileTask request);
}
