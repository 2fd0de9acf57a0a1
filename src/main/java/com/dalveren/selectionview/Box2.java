/*
 * A box identified by boxId with a top-left position and size, compared by value over all five
 * fields. The four geometry fields are mutable and feed equals and hashCode, so a box should not
 * be changed while it is a key in a hash-based collection.
 */
package com.dalveren.selectionview;

import org.jetbrains.annotations.NotNull;

public final class Box2 {
    /**
     * Sentinel with id -1 and zero geometry; any box holding those same values equals it.
     */
    @NotNull
    public static final Box2 EMPTY = new Box2(-1,0,0,0,0);

    public final int boxId;
    public int top;
    public int left;
    public int width;
    public int height;

    public Box2(int boxId, int top, int left, int width, int height) {
        this.boxId = boxId;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    @NotNull
    @Override
    public String toString() {
        return "Box(boxId=" + this.boxId + ", top=" + this.top + ", left=" + this.left + ", width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Box2)) {
            return false;
        }

        Box2 another = (Box2) other;

        if (this.boxId != another.boxId) {
            return false;
        }

        if (this.top != another.top) {
            return false;
        }

        if (this.left != another.left) {
            return false;
        }

        if (this.width != another.width) {
            return false;
        }

        if (this.height != another.height) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31, e.g. (1,2,3,4,5) gives 31, 1023, 31806,
        // 986110, then 986115; int overflow just wraps.
        int result = this.boxId * 31;
        result = (result + this.top) * 31;
        result = (result + this.left) * 31;
        result = (result + this.width) * 31;
        result = result + this.height;

        return result;
    }
}
