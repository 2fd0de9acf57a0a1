package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/** JavaScript's unobserve(info): the child that is no longer watched in its container. */
public class RnUnobserveParam {

    public int containerId;
    public int childId;
}
