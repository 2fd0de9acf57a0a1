/*
 * Enumerates the list, grid, loop, tab and slide layout modes, each carrying the lowercase string
 * that getValue returns.
 */
package com.ixbevo.dynamic.render;

import org.jetbrains.annotations.NotNull;

public enum LayoutMode {
    LIST("list"),
    GRID("grid"),
    LOOP("loop"),
    TAB("tab"),
    SLIDE("slide");

    @NotNull
    private final String value;

    private LayoutMode(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
