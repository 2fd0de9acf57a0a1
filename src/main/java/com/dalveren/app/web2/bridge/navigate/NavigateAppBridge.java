package com.dalveren.app.web2.bridge.navigate;

/**
 * The web bridge that opens an app page; the home screen's component (HomeComponent.inject) gives it nothing to hold.
 */
public class NavigateAppBridge {
}
