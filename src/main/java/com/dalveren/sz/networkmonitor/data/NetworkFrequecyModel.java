package com.dalveren.sz.networkmonitor.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * How often network detection runs, in ms: the check timer (timeInterval), the least time
 * between two detections (minTimeInterval), and how many MTR probes a detection sends. Defaults
 * are those the monitor uses when it has no model: 15 min, 10 min and 10 probes.
 */
@Keep
public class NetworkFrequecyModel implements Serializable {
    private long timeInterval = 900000L;
    private long minTimeInterval = 600000L;
    private int mtrCount = 10;
    private long lastModifyTime;

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public void setMinTimeInterval(long minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
    }

    public int getMtrCount() {
        return mtrCount;
    }

    public void setMtrCount(int mtrCount) {
        this.mtrCount = mtrCount;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @Override
    public String toString() {
        return "NetworkFrequecyModel{timeInterval=" + timeInterval + ", minTimeInterval="
                + minTimeInterval + ", mtrCount=" + mtrCount + ", lastModifyTime="
                + lastModifyTime + '}';
    }
}
