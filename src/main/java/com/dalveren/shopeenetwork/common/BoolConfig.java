/*
 * Immutable holder of a single on/off flag, fixed at construction.
 */
package com.dalveren.shopeenetwork.common;

public class BoolConfig {
    public final boolean enabled;

    public BoolConfig(boolean enabled) {
        this.enabled = enabled;
    }
}
