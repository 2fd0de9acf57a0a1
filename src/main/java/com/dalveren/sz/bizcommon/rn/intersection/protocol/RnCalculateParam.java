package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/** JavaScript's calculate(info): the container to check now. */
public class RnCalculateParam {

    public int containerId;
}
