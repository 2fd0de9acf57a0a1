/*
 * Maps each page-exit reason to an integer code: PAUSE is 1 and TIMEOUT is 2.
 */
package com.dalveren.luban.module.pageexit.data;

public enum PageExitReason {
    PAUSE(1),
    TIMEOUT(2);

    private final int value;

    PageExitReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
