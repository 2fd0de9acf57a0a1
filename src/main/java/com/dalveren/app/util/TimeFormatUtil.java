package com.dalveren.app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers: the current Unix time, the calendar day of a time (to tell today and yesterday
 * apart) and media durations as clock text.
 */
public final class TimeFormatUtil {

    /** The calendar day only, so two times of the same day format alike. */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /** Unix time in seconds. */
    public long getCurrentUnixTime() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    /**
     * A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour up: 83000 gives "1:23".
     */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(0L, durationMillis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
