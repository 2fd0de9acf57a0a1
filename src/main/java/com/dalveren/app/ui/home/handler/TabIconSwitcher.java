package com.dalveren.app.ui.home.handler;

/**
 * A host activity that can switch its tab icons on React's request (the tab modules'
 * switchTabIcon): one entry per React bridge SDK package.
 */
public interface TabIconSwitcher {
    void switchTabIcon();

    /**
     * Entry of the older sdk package.
     */
    void switchTabIconLegacy();
}
