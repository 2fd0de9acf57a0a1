package com.dalveren.app.web.bridge.modules;

import android.app.Activity;
import com.dalveren.app.util.BridgeNavigator;
import com.dalveren.app.util.EventBusUtil;

/**
 * The web bridge module that navigates from a page; the home screen's component (HomeComponent.inject) fills its fields.
 */
public class WebNavigationModule {
    public Activity activity;

    public EventBusUtil uiEventBus;

    public BridgeNavigator bridgeNavigator;
}
