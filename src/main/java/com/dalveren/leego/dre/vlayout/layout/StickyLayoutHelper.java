package com.dalveren.leego.dre.vlayout.layout;

import com.dalveren.leego.dre.vlayout.LayoutHelper;

/**
 * Lays a card's item out so that it sticks to the top (or bottom) of the list, offset px away,
 * once the list has scrolled past it.
 */
public class StickyLayoutHelper extends LayoutHelper {

    private boolean stickyStart = true;
    private int offset;
    private boolean stickyNow;

    public StickyLayoutHelper() {
    }

    public StickyLayoutHelper(boolean stickyStart) {
        this.stickyStart = stickyStart;
    }

    public boolean isStickyStart() {
        return stickyStart;
    }

    public void setStickyStart(boolean stickyStart) {
        this.stickyStart = stickyStart;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Whether the item is pinned now. */
    public boolean isStickyNow() {
        return stickyNow;
    }

    public void setStickyNow(boolean stickyNow) {
        this.stickyNow = stickyNow;
    }
}
