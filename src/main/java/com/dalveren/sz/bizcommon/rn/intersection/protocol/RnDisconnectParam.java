package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/** JavaScript's disconnect(info): the container whose observer goes. */
public class RnDisconnectParam {

    public int containerId;
}
