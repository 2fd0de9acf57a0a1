/*
 * Mutable static state for deep link handling: an enabled flag, the current flow listener, and a
 * HashMap of Long values keyed by Integer.
 */
package com.dalveren.app.deeplink;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class DeepLinkState {
    public static boolean enabled;
    public static DeepLinkFlowListener flowListener;
    @NotNull
    public static final HashMap<Integer, Long> timestampMap = new HashMap<>();
}
