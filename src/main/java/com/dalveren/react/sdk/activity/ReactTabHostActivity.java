package com.dalveren.react.sdk.activity;

import com.dalveren.app.react.modules.base.ReactModuleComponent;
import com.dalveren.autotracker.interfaces.AutoTrackPage;

/**
 * A host whose React pages sit in tabs: it is told when its page appears and disappears, and it
 * gives the page's auto-tracking state and the component that serves the page's modules.
 */
public interface ReactTabHostActivity {

    void onPageAppear();

    void onPageDisappear();

    AutoTrackPage getAutoTrackPage();

    ReactModuleComponent getReactModuleComponent();
}
