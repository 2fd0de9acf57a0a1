package com.dalveren.app.ui.webview.simpleweb;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The simple web page's web view behaviour.
 */
public final class SimpleWebView {

    private SimpleWebView() {
    }

    /**
     * Keeps the page's progress bar, navigation buttons and error view in step with loading. A
     * main-frame load error blanks the web view and shows the error view, whose retry loads
     * lastUrl again.
     */
    public static class WebClient extends WebViewClient {
        public final BaseWebPageView page;

        public WebClient(BaseWebPageView page) {
            this.page = page;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url != null && !"about:blank".equals(url)) {
                page.lastUrl = url;
            }
            page.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            page.progressBar.setVisibility(View.GONE);
            page.updateNavigationButtons();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                showError(view);
            }
        }

        private void showError(WebView view) {
            view.loadUrl("about:blank");
            page.webView.setVisibility(View.GONE);
            page.progressBar.setVisibility(View.GONE);
            page.errorView.updateErrorState();
            page.errorView.setVisibility(View.VISIBLE);
        }
    }
}
