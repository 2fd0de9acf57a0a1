package com.dalveren.shpssdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The readings of one sensor in one collection round, up to a fixed number. windowMillis is the
 * sampling rate the listener is registered with; readings closer together than
 * sampleIntervalMillis are skipped (0 takes every one).
 */
public class SlidingWindow {
    public final int type;
    public final String label;
    public final long windowMillis;
    public final int sampleIntervalMillis;
    public final int capacity;

    private final List<Sample> samples = new ArrayList<>();
    private long lastTickMillis = -1;

    public SlidingWindow(int type, String label, long windowMillis, int sampleIntervalMillis, int capacity) {
        this.type = type;
        this.label = label;
        this.windowMillis = windowMillis;
        this.sampleIntervalMillis = sampleIntervalMillis;
        this.capacity = capacity;
    }

    /** Drops the readings of the last round. */
    public synchronized void reset() {
        samples.clear();
        lastTickMillis = -1;
    }

    public synchronized boolean isFull() {
        return samples.size() >= capacity;
    }

    /** Whether a reading arriving now is to be kept, given the interval since the last kept one. */
    public synchronized boolean tick() {
        long now = System.currentTimeMillis();
        if (lastTickMillis >= 0 && now - lastTickMillis < sampleIntervalMillis) {
            return false;
        }
        lastTickMillis = now;
        return true;
    }

    /** Keeps the reading unless the window is full. */
    public synchronized void add(Sample sample) {
        if (samples.size() < capacity) {
            samples.add(sample);
        }
    }

    /** A copy of the readings, in arrival order. */
    public synchronized List<Sample> snapshot() {
        return new ArrayList<>(samples);
    }
}
