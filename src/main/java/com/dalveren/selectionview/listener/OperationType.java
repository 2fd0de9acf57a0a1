/*
 * Kinds of selection operation, each carrying a fixed int code 0 to 2.
 */
package com.dalveren.selectionview.listener;

public enum OperationType {
    SCALE(0),
    MOVE(1),
    SWITCH(2);

    private final int value;

    OperationType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
