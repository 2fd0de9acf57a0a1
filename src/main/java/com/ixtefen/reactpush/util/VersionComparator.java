/*
 * Compares dotted version strings numerically, part by part.
 */
package com.ixtefen.reactpush.util;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.PixelDensity;

import java.util.HashSet;
import java.util.regex.Pattern;

public final class VersionComparator {
    public static HashSet seen = new HashSet();

    // compares dot-separated numeric versions; returns 0 when a part is not a number
    public static int compareVersions(@NonNull String version1, @NonNull String version2) {
        try {
            // split takes a regular expression, so the dot is quoted; an unquoted "." would match
            // every character.
            String[] versionParts1 = version1.split(Pattern.quote("."));
            String[] versionParts2 = version2.split(Pattern.quote("."));

            int length1 = versionParts1.length;
            int length2 = versionParts2.length;

            for(int i = 0; i < length1; i++) {
                // A longer first version wins once the second runs out: "1.2.3" against "1.2"
                // returns 1, and "1.2" against "1.2.0" returns -1 below.
                if (i >= length2) return 1;

                int num1 = Integer.parseInt(versionParts1[i]);
                int num2 = Integer.parseInt(versionParts2[i]);

                if (num1 != num2) {
                    // Returns the difference rather than just its sign: "1.5" against "1.2" gives
                    // 3, and "1.10" against "1.9" gives 1.
                    return num1 - num2;
                }
            }

            return (length2 > length1) ? -1 : 0;
        } catch (Exception e) {
            PixelDensity.logger.error(e);
        }

        return 0;
    }
}
