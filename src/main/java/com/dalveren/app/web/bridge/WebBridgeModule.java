package com.dalveren.app.web.bridge;

import android.app.Activity;
import com.dalveren.app.util.EventBusUtil;

/**
 * A web bridge module of the home screen; the home screen's component (HomeComponent.inject) fills its activity and event bus.
 */
public class WebBridgeModule {
    public Activity activity;

    public EventBusUtil uiEventBus;
}
