package com.dalveren.app.ui.webview.simpleweb;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.ui.webview.WebPageErrorView;
import com.dalveren.app.util.Navigator;

/**
 * A simple web page: the web view with back, forward and refresh buttons, a progress bar and an
 * error view. The subclass inflates the layout and binds the views.
 */
public abstract class BaseWebPageView extends FrameLayout {

    public ImageButton forwardButton;
    public ImageButton backButton;
    public WebView webView;
    public WebPageErrorView errorView;
    public ProgressBar progressBar;

    /**
     * The page this view shows.
     */
    public WebPageModel model;

    /**
     * The last address that started loading (other than about:blank); the error view's retry
     * loads it again.
     */
    public String lastUrl;

    /**
     * The page's activity and its navigator (WebViewComponent.injectSimpleWeb).
     */
    public Activity context;
    public Navigator navigator;

    public BaseWebPageView(Context context) {
        super(context);
    }

    /**
     * Enables the back and forward buttons (full opacity) only where the web view can go that way.
     */
    public void updateNavigationButtons() {
        boolean canGoBack = webView.canGoBack();
        boolean canGoForward = webView.canGoForward();
        backButton.setEnabled(canGoBack);
        backButton.setAlpha(canGoBack ? 1f : 0.5f);
        forwardButton.setEnabled(canGoForward);
        forwardButton.setAlpha(canGoForward ? 1f : 0.5f);
    }

    /**
     * Shows the page's load progress; the bar hides when the page has loaded.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
