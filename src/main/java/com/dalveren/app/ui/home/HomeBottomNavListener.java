/*
 * Implements the bottom navigation listener interface, and only holds the home view it was
 * constructed with.
 */
package com.dalveren.app.ui.home;

import com.dalveren.app.ui.home.bottom.BottomNavView;

public final class HomeBottomNavListener implements BottomNavView.Listener {
    public final BaseHomeView presenterView;

    public HomeBottomNavListener(BaseHomeView presenterView) {
        this.presenterView = presenterView;
    }
}
