/*
 * Exposes one public static, reassignable SyncConfig, created when the class loads.
 */
package com.dalveren.phoenix;

import com.dalveren.phoenix.data.SyncConfig;

import org.jetbrains.annotations.NotNull;

public final class PhoenixDataHolder {
    @NotNull
    public static SyncConfig data = new SyncConfig();
}
