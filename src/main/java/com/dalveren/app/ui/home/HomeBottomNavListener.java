package com.dalveren.app.ui.home;

import com.dalveren.app.ui.home.bottom.BottomNavView;

/**
 * Keeps the home view for the bottom nav and declares no callback methods itself.
 */
public final class HomeBottomNavListener implements BottomNavView.Listener {
    public final HomeView3 presenterView;

    public HomeBottomNavListener(HomeView3 presenterView) {
        this.presenterView = presenterView;
    }
}
