/*
 * Declares no members; types implement it only to be marked as such.
 */
package com.dalveren.app.ui.home;

public interface HomeTabMarker {
}
