package com.dalveren.app.util;

import dagger.Lazy;

/**
 * Navigation for web bridges: the screen's navigator, and the React navigator made on first use.
 */
public class BridgeNavigator {
    public Navigator navigator;

    public Lazy<?> reactNavigator;

    public BridgeNavigator(Navigator navigator, Lazy<?> reactNavigator) {
        this.navigator = navigator;
        this.reactNavigator = reactNavigator;
    }
}
