package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/**
 * JavaScript's constructor(info): the container to watch, its parent container (0 for none) and
 * the interval between checks in milliseconds.
 */
public class RnCreateObserverParam {

    public int containerId;
    public int parentContainerId;
    public long calculateInterval;
}
