/*
 * Mutable flag, shared with click listeners, recording whether a popup is showing.
 */
package com.dalveren.app.ui.auth2.spp;

public final class PopupState {

    public boolean active;
}
