/*
 * Shared React settings: module names listed for preloading, and a process-wide pending flag.
 */
package com.dalveren.app.react;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ReactModuleConfig {
    @NotNull
    public static final List<String> PRELOAD_MODULES = kotlin.collections.CollectionsKt.listOf(new String[]{"@shopee-rn/spp-entrance/HOME", "@shopee-rn/shopeepay/SHOPEEPAY_CAMERA"});
    /**
     * Starts true; DelayedReactPushTask clears it before scheduling its task.
     */
    public static boolean reactPushPending = true;
}
