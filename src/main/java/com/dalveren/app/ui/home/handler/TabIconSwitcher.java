package com.dalveren.app.ui.home.handler;

/**
 * A host screen whose tab bar icons a React page can switch (GATab.switchTabIcon): one entry per
 * React bridge SDK package, as in BottomNavBridge.
 */
public interface TabIconSwitcher {
    void switchTabIcon();

    /**
     * Entry of the older sdk package's tab module.
     */
    void switchTabIconLegacy();
}
