/*
 * Handles a click on the container's retry control. It picks the url to reload and shows the
 * loading indicator. It then swaps the error view for the WebView and loads that url. The failed
 * url is reused only while the WebView shows about:blank and a failed url was recorded; otherwise
 * the app user's url is loaded.
 */
package com.dalveren.app.web2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.WebViewUsageSwitches;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final WebPageContainer container;

    public RetryClickListener(final WebPageContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        String reloadUrl = "";
        if ("about:blank".equals(container.instance.getUrl())
            && !TextUtils.isEmpty(container.failedUrl)) {
            reloadUrl = container.failedUrl;
        }
        if (TextUtils.isEmpty(reloadUrl)) {
            reloadUrl = container.appUser.getUrl();
        }
        // Skipped while pull-to-refresh is already spinning, so two progress indicators are not
        // shown at once.
        if (!container.pullToRefresh.refreshLayout.isRefreshing()) {
            LoadingHelper.showLoading(0, container.loadingAnchor);
        }
        container.instance.setVisibility(View.VISIBLE);
        container.errorView.setVisibility(View.GONE);
        WebView webView = container.instance;
        try {
            // Records which WebView implementation loads the url when usage collection is on.
            boolean collectEnabled = WebViewUsageSwitches.p;
            if (collectEnabled) {
                AppLogger.debug("WebViewUsedCollect loadUrl webCollectToggle == " + collectEnabled);
                // Example: a WebView subclass named ChromeWebView loading a page gives
                // "ChromeWebView $ " followed by the url.
                String usage = webView.getClass().getSimpleName() + " $ " + reloadUrl;
                AppLogger.debug("WebViewUsedCollect loadUrl  url == " + usage);
                LifecycleEventCounter.collect(usage);
            }
            webView.loadUrl(reloadUrl);
        } catch (Exception e) {
            // The load is repeated in the catch so that an exception raised by the usage logging
            // does not stop the reload.
            webView.loadUrl(reloadUrl);
        }
    }
}
