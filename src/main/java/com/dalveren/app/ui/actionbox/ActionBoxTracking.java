package com.dalveren.app.ui.actionbox;

/**
 * Tracking names of the notification (action box) page.
 */
public final class ActionBoxTracking {
    /** The page type of the notification page's view and leave events. */
    public static final String pageType = "notification";

    private ActionBoxTracking() {
    }
}
