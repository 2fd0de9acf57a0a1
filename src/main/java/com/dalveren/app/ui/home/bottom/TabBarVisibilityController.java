package com.dalveren.app.ui.home.bottom;

/**
 * A host activity whose home tab bar React can show or hide (the tab modules' showHideHomeTabBar
 * of either bridge SDK package). It takes both entries of BottomNavBridge.
 */
public interface TabBarVisibilityController extends BottomNavBridge {
}
