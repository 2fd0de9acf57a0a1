/*
 * Lists call states in order, each with an int value from 0 to 3.
 */
package com.dalveren.plugins.callinterface.constants;

public enum CallState {
    NONE(0),
    INITIALIZED(1),
    RINGING(2),
    ACTIVE(3);
    private final int value;

    private CallState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
