package com.dalveren.app.ui.webview;

import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageView;
import com.dalveren.app.web2.bridge.navigate.NavigateAppPathBridge;

/**
 * A screen component that hosts web pages (the home screen's, HomeScreenComponent): it fills the injected
 * fields of the web views and bridges those pages build.
 */
public interface WebViewHost {
    void inject(NavigateAppPathBridge bridge);

    void inject(SimpleWebPageView view);

    void inject(WebPageErrorView view);

    void inject(WebPageView view);

    void inject(WebPermissionHelper helper);

    void inject(com.dalveren.app.web2.bridge.navigate.NavigateAppBridge bridge);

    void inject(com.dalveren.app.web.bridge.modules.WebNavigationModule module);

    void inject(com.dalveren.app.web2.bridge.navigate.NavigateUrlBridge bridge);

    void inject(com.dalveren.app.web.bridge.modules.WebApiBridgeModule module);

    void inject(com.dalveren.app.web.bridge.WebBridgeModule module);

    void inject(com.dalveren.app.web2.Web2PageView view);
}
