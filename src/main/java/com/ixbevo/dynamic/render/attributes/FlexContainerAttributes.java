/*
 * Attribute holder for a flex container. Direction, wrap, justify-content, align-items and
 * align-content are kept as raw keyword strings, and spacing is an integer.
 */
package com.ixbevo.dynamic.render.attributes;

import text.ReportingHelper;

import org.jetbrains.annotations.NotNull;

public final class FlexContainerAttributes extends BaseAttributes {
    /**
     * These start as empty strings, which match no key in YogaStyleMaps, so a lookup of an unset
     * value returns null.
     */
    @NotNull
    public String flexDirection;
    @NotNull
    public String flexWrap;
    @NotNull
    public String justifyContent;
    @NotNull
    public String alignItems;
    @NotNull
    public String alignContent;
    public int spacing;

    public FlexContainerAttributes() {
        this(0);
    }

    public FlexContainerAttributes(int unused) {
        super();
        this.flexDirection = "";
        this.flexWrap = "";
        this.justifyContent = "";
        this.alignItems = "";
        this.alignContent = "";
        // Spacing starts at 0.
        this.spacing = 0;
        ReportingHelper.checkNotNullPairs("", "flexDirection", "", "flexWrap", "", "justifyContent", "", "alignItems", "", "alignContent");
    }
}
