/*
 * Serializable configuration with an insertion-ordered entries map and an enabled flag that starts
 * true. Deserialization is redirected to the one InstanceHolder instance, and a static string map
 * is shared across all uses.
 */
package com.dalveren.app.ui.home.native_home.monitor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class MonitorConfig implements Serializable {

    @NotNull
    public LinkedHashMap entries;
    public boolean enabled;
    @NotNull
    public static final HashMap<String, String> cache;

    public MonitorConfig() {
        this.entries = new LinkedHashMap();
        this.enabled = true;
    }

    /**
     * Serialization calls this after reading an object, so every deserialized copy is replaced by
     * the holder singleton and its read fields are discarded.
     */
    private final Object readResolve() {
        return MonitorConfig.InstanceHolder.INSTANCE;
    }

    static {
        cache = new HashMap<>();
    }

    // Singleton holder
    public static final class InstanceHolder {

        @NotNull
        public static final MonitorConfig INSTANCE;

        static {
            INSTANCE = new MonitorConfig();
        }
    }
}
