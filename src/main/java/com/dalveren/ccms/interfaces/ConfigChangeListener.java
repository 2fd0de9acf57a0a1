package com.dalveren.ccms.interfaces;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a config module changes: the module's name and the keys of the nodes that changed.
 */
public interface ConfigChangeListener {
    void onConfigChanged(@NotNull String moduleName, @NotNull List<String> nodeKeys);
}
