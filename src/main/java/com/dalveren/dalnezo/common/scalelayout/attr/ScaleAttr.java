package com.dalveren.dalnezo.common.scalelayout.attr;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * An abstract of scale attributes
 */
public abstract class ScaleAttr {

    /**
     * Attribute id
     */
    public final int attrId;

    /**
     * Flags
     */
    public final int flags;

    public ScaleAttr(final int id, final int flags) {
        this.attrId = id;
        this.flags = flags;
    }

    /**
     * Get corresponding flag bit for current scale attr
     *
     * @return flag bit
     */
    public abstract int getBit();

    /**
     * Whether the flags leave this attr's bit unset
     *
     * @return available
     */
    public boolean isAvailable() {
        // Available means the bit is clear. With flags 0b0110, a bit of 0b0010 gives false and a
        // bit of 0b0001 gives true.
        return (flags & getBit()) == 0;
    }

    /**
     * Apply attr on the view
     *
     * @param size the size value
     * @param view the corresponding view
     */
    public abstract void apply(final int size, @NotNull final View view);
}
