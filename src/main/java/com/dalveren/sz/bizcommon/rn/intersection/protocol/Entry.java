package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/** The threshold that fired, whether the child left (true) or entered (false), and the container type. */
public class Entry {

    public final float ratio;
    public final int duration;
    public final boolean isExit;
    public final int containerType;

    public Entry(float ratio, int duration, boolean isExit, int containerType) {
        this.ratio = ratio;
        this.duration = duration;
        this.isExit = isExit;
        this.containerType = containerType;
    }
}
