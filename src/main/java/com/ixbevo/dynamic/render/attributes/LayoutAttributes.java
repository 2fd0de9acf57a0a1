/*
 * Adds visibility, width, height, padding, margin and a JSON extras array to the list attributes.
 * visible starts false, the sizes start at 0 and extras starts null.
 */
package com.ixbevo.dynamic.render.attributes;

public final class LayoutAttributes extends ListAttributes {
    public boolean visible;
    public int width3;
    public int height4;
    public int padding3;
    public int margin3;
    public com.google.gson.JsonArray extras;

    public LayoutAttributes() {
        this(0);
    }

    public LayoutAttributes(int unused) {
        super();
        this.visible = false;
        this.width3 = 0;
        this.height4 = 0;
        this.padding3 = 0;
        this.margin3 = 0;
        this.extras = null;
    }
}
