/*
 * Network connection states, each carrying a fixed integer code: -1 for disconnected, then 0
 * through 2.
 */
package com.dalveren.addon.networkinfo.proto;

public enum ConnectionType {
    DISCONNECTED(-1),
    UNKNOWN(0),
    WIFI(1),
    CELLULAR(2);

    private final int value;

    ConnectionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
