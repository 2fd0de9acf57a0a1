package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/**
 * One visibility threshold from JavaScript: the child counts as seen once at least ratio of it
 * stays visible for duration milliseconds.
 */
public class Threshold {

    public float ratio;
    public int duration;
}
