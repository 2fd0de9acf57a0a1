/*
 * Declares three plugin priority levels, HIGH through LOW, whose ordinal() values run 0 to 2 in
 * that order.
 */
package com.dalveren.app.plugin;

public enum PluginPriority {

    HIGH,
    MEDIUM,
    LOW
}
