package com.dalveren.app.util;

/**
 * A host activity whose tab bar React can dim (the tab modules' dimActionBar): the dim applies
 * only while the asking React instance's tab is the selected one.
 */
public interface TabBarDimmable {
    /**
     * Whether the tab of the React instance with this tag is the selected tab.
     */
    boolean isSelected(int instanceId);

    /**
     * Shows the dim overlays in the given colour, or hides them when isDim is false.
     */
    void setSelected(int color, boolean isDim);
}
