/*
 * Turns a tap on the page's retry control into a fresh load: it picks the URL to reload, switches
 * the page from its error state back to loading, and, when the usage switch is on, logs and counts
 * which WebView class loads which URL before calling loadUrl.
 */
package com.dalveren.app.ui.webview.simpleweb;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.WebViewUsageSwitches;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter;

public final class RetryClickListener implements View.OnClickListener {
	public final BaseWebPageView webPage;

	public RetryClickListener(final BaseWebPageView baseWebPageView) {
		webPage = baseWebPageView;
	}

	@Override
	public void onClick(final View v) {
		String url = "";
		if ("about:blank".equals(webPage.webView.getUrl()) && !TextUtils.isEmpty(webPage.lastUrl)) {
			url = webPage.lastUrl;
		}
		if (TextUtils.isEmpty(url)) {
			url = webPage.webView.getUrl();
		}
		// The progress bar and WebView are shown and the error view hidden before the load starts,
		// so the user sees loading rather than the old error.
		webPage.progressBar.setVisibility(View.VISIBLE);
		webPage.webView.setVisibility(View.VISIBLE);
		webPage.errorView.setVisibility(View.GONE);
		WebView webView = webPage.webView;
		try {
			// report which WebView loads which url when collecting is switched on
			boolean collectEnabled = WebViewUsageSwitches.p;
			if (collectEnabled) {
				AppLogger.log("WebViewUsedCollect loadUrl webCollectToggle == " + collectEnabled);
				String usage = webView.getClass().getSimpleName() + " $ " + url;
				AppLogger.log("WebViewUsedCollect loadUrl  url == " + usage);
				LifecycleEventCounter.countEvent(usage);
			}
			webView.loadUrl(url);
		} catch (Exception e) {
			webView.loadUrl(url);
		}
	}
}
