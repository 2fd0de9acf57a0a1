/*
 * Declares one operation that opens an OutputStream for a descriptor within a storage scope, with
 * an append flag, returned as a non-null Result2.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.data.Result2;
import com.dalveren.core.filestorage.data.StorageScope;

import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public interface FileWriteUseCase {
    @NotNull
    Result2<OutputStream> openOutputStream(@NotNull String descriptor, @NotNull StorageScope scope, boolean append);
}
