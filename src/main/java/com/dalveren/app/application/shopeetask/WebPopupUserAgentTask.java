/*
 * Installs custom user-agent providers into the web popup view and into both React Native WebView
 * managers, the original package and the v2 package. It also turns on each manager's
 * isUseCustomUserAgent flag.
 */
package com.dalveren.app.application.shopeetask;

import com.reactnativecommunity.webview.RNCWebViewManager;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.web.WebPopupUserAgentProvider;
import com.dalveren.app.web.WebViewUserAgentProvider;
import com.dalveren.app.web.WebViewV2UserAgentProvider;
import com.dalveren.webpopup.WebPopupView;

import org.jetbrains.annotations.NotNull;

public final class WebPopupUserAgentTask extends BaseConfigTask {
    public WebPopupUserAgentTask(ShopeeApplication application) {
        super("ShopeeWebPopupViewTask", false, application);
    }

    @Override
    public final void execute(@NotNull String componentName) {
        WebPopupView.setUserAgentProvider(WebPopupUserAgentProvider.INSTANCE);
        RNCWebViewManager.setmUserAgentProvider(WebViewUserAgentProvider.INSTANCE);
        // The provider and the flag are static state kept per manager class, so the v2 manager
        // below must be set separately; setting this one does not affect it.
        RNCWebViewManager.isUseCustomUserAgent = true;
        com.reactnativecommunity.webviewv2.RNCWebViewManager
                .setmUserAgentProvider(WebViewV2UserAgentProvider.INSTANCE);
        com.reactnativecommunity.webviewv2.RNCWebViewManager.isUseCustomUserAgent = true;
    }
}
