package com.dalveren.shpssdk;

/**
 * A risk the security SDK finds on the device: the device is rooted, or a hooking framework is
 * loaded. The security core reports them by ordinal; the order here is this client's own (the
 * core's numbering is not in the tree).
 */
public enum SPSType {
    ROOT,
    HOOK
}
