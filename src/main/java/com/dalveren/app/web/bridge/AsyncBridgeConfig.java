/*
 * Shared settings for asynchronous bridge calls: a toggle read once at class load that defaults to
 * true, and one single-thread executor that runs those calls one at a time.
 */
package com.dalveren.app.web.bridge;

import com.dalveren.app.util.featuretoggle.FeatureToggle2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

public final class AsyncBridgeConfig {
    public static final boolean asyncExecuteEnabled = FeatureToggle2.getToggleValue("key_async_execute_bridge", true);

    @NotNull
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
}
