/*
 * Adds tab state to the list attributes: selected and scrollable flags, an index, a TabStyle for
 * the tab item and a JSON extras array. The flags start false, the index starts at 0, and both
 * objects start null.
 */
package com.ixbevo.dynamic.render.attributes;

import com.ixbevo.dynamic.render.view.tab.TabStyle;

public final class TabAttributes extends ListAttributes {
    public boolean selected;
    public int index;
    public boolean scrollable;
    public TabStyle tabItem;
    public com.google.gson.JsonArray extras;

    public TabAttributes() {
        this(0);
    }

    public TabAttributes(int unused) {
        super();
        this.selected = false;
        this.index = 0;
        this.scrollable = false;
        this.tabItem = null;
        this.extras = null;
    }
}
