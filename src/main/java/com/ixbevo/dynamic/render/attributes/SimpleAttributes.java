/*
 * Adds gravity, padding, margin and a clickable flag to the list attributes, all starting at 0 or
 * false.
 */
package com.ixbevo.dynamic.render.attributes;

public final class SimpleAttributes extends ListAttributes {
    public int gravity2;
    public int padding2;
    public int margin2;
    public boolean clickable2;

    public SimpleAttributes() {
        this(0);
    }

    public SimpleAttributes(int unused) {
        super();
        this.gravity2 = 0;
        this.padding2 = 0;
        this.margin2 = 0;
        this.clickable2 = false;
    }
}
