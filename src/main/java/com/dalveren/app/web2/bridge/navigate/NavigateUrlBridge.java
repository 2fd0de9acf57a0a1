package com.dalveren.app.web2.bridge.navigate;

import com.dalveren.app.util.Navigator;

/**
 * The web bridge that opens a url; the home screen's component (HomeComponent.inject) fills its navigator.
 */
public class NavigateUrlBridge {
    public Navigator navigator;
}
