/*
 * Maps a descriptor within a storage scope straight to a File; unlike the scope, the descriptor
 * has no @NotNull annotation.
 */
package com.dalveren.core.usecase;

import com.dalveren.core.filestorage.data.StorageScope;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileResolveUseCase {
    @NotNull
    File resolve(String descriptor, @NotNull StorageScope scope);
}
