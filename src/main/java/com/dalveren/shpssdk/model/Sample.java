package com.dalveren.shpssdk.model;

/**
 * One sensor reading: when it was taken, in milliseconds, and the sensor's values.
 */
public class Sample {
    public long timestamp;
    public float[] matrix;
}
