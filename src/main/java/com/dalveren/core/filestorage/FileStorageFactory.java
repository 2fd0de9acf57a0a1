/*
 * Builds a DefaultFileStorage from an Android context, a BaseContext and an InstanceConfig;
 * FileStorageRegistry holds one factory and calls it on every get.
 */
package com.dalveren.core.filestorage;

import android.content.Context;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.filestorage.data.InstanceConfig;

import org.jetbrains.annotations.NotNull;

public interface FileStorageFactory {
    @NotNull
    DefaultFileStorage create(@NotNull Context context, @NotNull BaseContext baseContext, @NotNull InstanceConfig instanceConfig);
}
