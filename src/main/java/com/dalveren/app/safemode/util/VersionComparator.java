/*
 * Orders version strings by their integer parts. compareVersions returns a negative, zero or
 * positive difference, reading each part through parseVersionPart.
 */
package com.dalveren.app.safemode.util;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class VersionComparator {
    // Compares dot-separated versions part by part over the shorter length; unparsable parts count as 0.
    public static final int compareVersions(@NotNull String str, @NotNull String str2) {
        List parts = StringsKt.split(str, new String[]{"."}, false, 0);
        List otherParts = StringsKt.split(str2, new String[]{"."}, false, 0);
        int min = Math.min(parts.size(), otherParts.size());
        for (int i = 0; i < min; i++) {
            int parseVersionPart = parseVersionPart((String) parts.get(i));
            int parseVersionPart2 = parseVersionPart((String) otherParts.get(i));
            if (parseVersionPart != parseVersionPart2) {
                // Example: 1.10 against 1.9 gives 10 - 9 = 1, so the order is numeric, not by
                // string.
                return parseVersionPart - parseVersionPart2;
            }
        }
        // Extra trailing parts are ignored, so 1.2 and 1.2.5 compare as equal.
        return 0;
    }

    public static int parseVersionPart(String str) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // parseInt rejects empty text, spaces, signs mixed with letters and values outside the
            // int range, so 1-beta or an empty part from 1..2 becomes 0.
            result = Integer.valueOf(Integer.parseInt(str));
        } catch (Throwable th) {
            Result.Companion failureCompanion = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        if ((result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
            result = 0;
        }
        return ((Number) result).intValue();
    }
}
