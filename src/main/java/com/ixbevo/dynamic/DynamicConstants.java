package com.ixbevo.dynamic;

/**
 * Used for Dynamic object configure.
 *
 */
public final class DynamicConstants {

    /**
     * Evaluated once when the class loads and kept constant afterward.
     */
    public static final int RADIUS_PX = androidx.browser.a_2.h(12.0F, false);

    /**
     * Text size in pixels for nodes whose textSize/fontSize attribute is absent (14dp).
     */
    public static final int DEFAULT_TEXT_SIZE = androidx.browser.a_2.h(14.0F, false);
}
