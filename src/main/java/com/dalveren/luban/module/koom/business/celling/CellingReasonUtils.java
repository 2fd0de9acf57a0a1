/*
 * Decodes a celling bitmask into the enum names of the matching CellingReason constants, not their
 * lowercase labels, in declaration order. For example, mask 0x5 yields [HUGE_HEAP, HEAP], 0 yields
 * an empty list, and bits above 0x20 are ignored.
 */
package com.dalveren.luban.module.koom.business.celling;

import com.dalveren.luban.base.logger.LLog;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CellingReasonUtils {

    @NotNull
    public static ArrayList<String> reasonsForMask(int mask) {
        ArrayList<String> reasons = new ArrayList<>();
        for (CellingReason reason : CellingReason.values()) {
            if ((reason.getMask() & mask) != 0) {
                reasons.add(reason.name());
            }
        }
        LLog.verbose("MEMORY_LEAK_TrackUtils", "mask is " + mask + ", reason is " + reasons);
        return reasons;
    }

}
