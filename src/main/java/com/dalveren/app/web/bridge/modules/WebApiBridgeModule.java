package com.dalveren.app.web.bridge.modules;

import android.app.Activity;
import com.dalveren.app.network.http.api.WebBridgeApi;
import com.dalveren.app.util.EventBusUtil;
import dagger.Lazy;

/**
 * The web bridge module that calls the app's web bridge api; the home screen's component (HomeComponent.inject) fills its fields (the api lazily).
 */
public class WebApiBridgeModule {
    public Activity activity;

    public EventBusUtil uiEventBus;

    public Lazy<WebBridgeApi> webBridgeApi;
}
