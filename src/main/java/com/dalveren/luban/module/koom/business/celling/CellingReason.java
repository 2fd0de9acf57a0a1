/*
 * Enumerates the causes a celling check can report, each with a readable label and a distinct
 * single-bit mask from 0x1 to 0x20. Several causes can therefore be combined into one int by OR
 * and decoded without ambiguity.
 */
package com.dalveren.luban.module.koom.business.celling;

import org.jetbrains.annotations.NotNull;

public enum CellingReason {
    HUGE_HEAP(0x1, "huge heap"),
    FD(0x2, "fd"),
    HEAP(0x4, "heap"),
    PHYSICAL(0x8, "physical"),
    THREAD(0x10, "thread"),
    VM(0x20, "vm");

    private final int mask;
    @NotNull
    private final String reason;

    CellingReason(int mask, String reason) {
        this.mask = mask;
        this.reason = reason;
    }

    public final int getMask() {
        return mask;
    }

    @NotNull
    public final String getReason() {
        return reason;
    }
}
