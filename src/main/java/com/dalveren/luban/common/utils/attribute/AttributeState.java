/*
 * Three attribution states, each with a fixed int value from 0 to 2 that getValue returns.
 */
package com.dalveren.luban.common.utils.attribute;

public enum AttributeState {

    NOTRUNNING(0),
    NOTATTRIBUTE(1),
    ISATTRIBUTE(2);

    AttributeState(int value) {
        this.value = value;
    }

    private final int value;
    public final int getValue() {
        return this.value;
    }
}
