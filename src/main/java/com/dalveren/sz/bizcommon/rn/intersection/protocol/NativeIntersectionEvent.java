package com.dalveren.sz.bizcommon.rn.intersection.protocol;

/** The event sent to JavaScript (as JSON) when an observed child crosses a threshold. */
public class NativeIntersectionEvent {

    public final String dataId;
    public final int containerId;
    public final int childId;
    public final Entry entry;

    public NativeIntersectionEvent(String dataId, int containerId, int childId, Entry entry) {
        this.dataId = dataId;
        this.containerId = containerId;
        this.childId = childId;
        this.entry = entry;
    }
}
