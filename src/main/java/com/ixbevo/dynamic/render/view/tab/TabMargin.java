/*
 * Immutable four-sided margin whose fields Gson maps from the JSON keys left, top, right and
 * bottom, with value equality, a matching hash and a readable toString. Both constructors leave
 * every side at zero.
 */
package com.ixbevo.dynamic.render.view.tab;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class TabMargin {
    @SerializedName(value = "left")
    private final int left;
    @SerializedName(value = "top")
    private final int top;
    @SerializedName(value = "right")
    private final int right;
    @SerializedName(value = "bottom")
    private final int bottom;

    // All margins start at zero; the argument is not used.
    public TabMargin(int mask) {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getTop() {
        return this.top;
    }


    @Override
    public boolean equals(Object object) {
        // The same reference is equal at once; otherwise the object must be a TabMargin whose
        // sides match, compared left, top, right, then bottom, returning false at the first
        // difference.
        if (this != object) {
            if (!(object instanceof TabMargin)) {
                return false;
            } else {
                TabMargin other = (TabMargin) object;
                if (this.left != other.left) return false;
                    if (this.top != other.top) return false;
                        if (this.right != other.right) return false;
                            return this.bottom == other.bottom;
                }
            }
            return true;
        }


    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same four fields that equals compares, so equal margins
        // hash alike; e.g. sides 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
    }


    @NotNull
    @Override
    public String toString() {
        return "TabMargin(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
    }

    /**
     * Delegates to the int constructor, so a no-argument instance is also all zeros.
     */
    public TabMargin() {
        this(0);
    }
}
