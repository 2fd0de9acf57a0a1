/*
 * Record for one recycler row: its view type as an int and a string, an id, layout hints and a
 * state string. Equality compares only id, matching how DiffTask identifies items.
 */
package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReactRecyclerData {
    public int type;
    public String typeString;
    public String id;
    public int headerIndex = -1;

    /**
     * An empty state makes DiffTask report the contents as changed on every diff, so such rows are
     * rebound each time.
     */
    public String state = "";

    /**
     * Copied onto the row view in bindItem, so the row gets 0 unless this is set.
     */
    public int defaultHeight = 0;
    public String dataSourceId = null;

    /*Sticky and parallax are disabled by default*/
    public boolean isStickyParallax = false;
    public String parallaxHeaderContainerId = null;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ReactRecyclerData) {
            return ((ReactRecyclerData) obj).id.equals(this.id);
        }
        return false;
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuffer sb = new StringBuffer("ReactRecyclerData{");
        sb.append("type=").append(type);
        sb.append(", typeString='").append(typeString).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", headerIndex=").append(headerIndex);
        sb.append(", state='").append(state).append('\'');
        sb.append(", defaultHeight=").append(defaultHeight);
        sb.append(", dataSourceId='").append(dataSourceId).append('\'');
        sb.append(", isStickyParallax='").append(isStickyParallax).append('\'');
        sb.append(", parallaxHeaderContainerId='").append(parallaxHeaderContainerId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
