package com.dalveren.dalnezo.common.ui.model;

/**
 * POJO for toggling event of a {@code View} component.
 */
public final class ToggleState {

    /**
     * Current toggle state of the toggled view
     */
    public final boolean enabled;

    /**
     * Immutable, so each toggle change needs a new instance.
     */
    public ToggleState(final boolean enabled) {
        this.enabled = enabled;
    }
}
