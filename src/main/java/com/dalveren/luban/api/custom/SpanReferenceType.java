/*
 * Two span reference kinds, each carrying the int code that getValue returns: FollowedFrom 0 and
 * ChildOf 1.
 */
package com.dalveren.luban.api.custom;

public enum SpanReferenceType {
    FollowedFrom(0),
    ChildOf(1);
    private final int value;

    SpanReferenceType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
