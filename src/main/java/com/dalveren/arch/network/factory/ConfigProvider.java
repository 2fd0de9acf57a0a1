/*
 * Maps path strings to ConnectAddress values: register stores one address, and get returns the
 * address for a path.
 */
package com.dalveren.arch.network.factory;

import org.jetbrains.annotations.NotNull;

public interface ConfigProvider {

    int INITIAL_STATE = 0;

    void register(@NotNull String path, @NotNull ConnectAddress address);

    @NotNull
    ConnectAddress get(@NotNull String path);
}
