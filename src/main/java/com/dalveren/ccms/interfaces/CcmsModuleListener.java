package com.dalveren.ccms.interfaces;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a config module is updated, with the keys of the nodes that changed.
 */
public interface CcmsModuleListener {
    void onModuleUpdate(@NotNull String moduleName, @NotNull List<String> keys);
}
