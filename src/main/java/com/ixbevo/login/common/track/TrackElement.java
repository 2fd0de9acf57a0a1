/*
 * Names UI elements for tracking, each holding a fixed lowercase label with spaces that getValue
 * returns.
 */
package com.ixbevo.login.common.track;

import org.jetbrains.annotations.NotNull;

public enum TrackElement {
    CANCEL_BUTTON("cancel button"),
    GREYED_BACKGROUND("greyed background");

    TrackElement(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    private final String value;
}
