/*
 * Immutable countdown value holding day, hour, minute and second, each assigned once by the
 * constructor.
 */
package com.dalveren.coundownviewv2;

import app.text.StringFormatter;

import org.jetbrains.annotations.NotNull;

public final class CountdownV2TimeInfo {
    public final long day;
    public final long hour;
    public final long minute;
    public final long second;

    @Override
    @NotNull
    public final String toString() {
        // Hour, minute and second fill the three %s slots in order and day is left out; 1 day and
        // 2 hours therefore prints mHour = 2.
        return StringFormatter.format(new Object[]{hour, minute, second}, 3, "TimeInfo[mHour = %s, mMinute = %s, mSecond = %s]", "format(format, *args)");
    }

    public CountdownV2TimeInfo(long day, long hour, long minute, long second) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
