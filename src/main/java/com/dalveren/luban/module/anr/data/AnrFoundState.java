/*
 * Three found outcomes, from NULL to IS_FOUND, each carrying a fixed integer code from 0 to 2.
 */
package com.dalveren.luban.module.anr.data;

public enum AnrFoundState {
    NULL(0),
    NOT_FOUND(1),
    IS_FOUND(2);

    private final int value;

    AnrFoundState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
