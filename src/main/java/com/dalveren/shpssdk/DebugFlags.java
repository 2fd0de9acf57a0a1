/*
 * Holds one compile-time switch, fixed to false, for debug-only behavior.
 */
package com.dalveren.shpssdk;

public class DebugFlags {
    public static final boolean DEBUG_ENABLED = false;
}
