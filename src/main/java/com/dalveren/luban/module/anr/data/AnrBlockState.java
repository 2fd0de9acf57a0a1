/*
 * Three outcomes of a block check, each carrying a fixed integer code from 0 to 2.
 */
package com.dalveren.luban.module.anr.data;

public enum AnrBlockState {
    NOT_FOUND(0),
    NOT_BLOCK(1),
    IS_BLOCK(2);

    private final int value;

    AnrBlockState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
