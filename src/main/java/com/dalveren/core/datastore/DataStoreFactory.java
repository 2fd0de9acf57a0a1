/*
 * Factory with one method that builds the concrete MmkvDataStore type from a BaseContext and an
 * InstanceConfig, both declared non-null.
 */
package com.dalveren.core.datastore;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.datastore.config.InstanceConfig;
import com.dalveren.core.mmkvimpl.MmkvDataStore;

import org.jetbrains.annotations.NotNull;

public interface DataStoreFactory {
    @NotNull
    MmkvDataStore create(@NotNull BaseContext context, @NotNull InstanceConfig instanceConfig);
}
