/*
 * A web page view that inflates its own layout once it is finished inflating, then binds the
 * toolbar buttons, WebView, error view and progress bar through a private notifier. Back and
 * forward move through WebView history only when possible, refresh reloads the page, and retry is
 * handed to RetryClickListener. The activity reaches filePicker to deliver picker results.
 */
package com.dalveren.app.ui.webview.simpleweb;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.webview.WebViewFilePicker;

public final class SimpleWebPageView extends BaseWebPageView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    public boolean inflated = false;

    /**
     * The page's file chooser, which the activity hands the image picker's result (request 8772).
     */
    public WebViewFilePicker filePicker;

    /** Filled by the home screen's component (HomeComponent.inject); navigator is BaseWebPageView's. */
    public android.app.Activity activity;

    /**
     * Private notifier that calls onViewChanged on this view once its layout has been inflated.
     */
    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SimpleWebPageView(final Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // Swapping in viewHelper just for the registration ties this view's listener to its own
        // notifier, not to whichever screen is being built; the old notifier is then put back.
        org.androidannotations.api.view.OnViewChangedNotifier notifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            // The layout is inflated into this view itself, so its children are found with this
            // view's findViewById.
            View.inflate(getContext(), R.layout.simple_web_page_layout, this);
            // Notifying after inflation is what triggers onViewChanged and so binds every field
            // below.
            viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);

        }

        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Fields are assigned from the freshly inflated layout; each listener is attached only
        // when its view was found.
        forwardButton = finder.internalFindViewById(R.id.forward_button);
        backButton = finder.internalFindViewById(R.id.back_button);
        webView = finder.internalFindViewById(R.id.webView);
        errorView = finder.internalFindViewById(R.id.error);
        progressBar = finder.internalFindViewById(R.id.progress);
        final View refreshButton = finder.internalFindViewById(R.id.refresh_button);

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (SimpleWebPageView.this.webView.canGoBack()) {
                        SimpleWebPageView.this.webView.goBack();
                    }
                }
            });
        }

        if (forwardButton != null) {
            forwardButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (SimpleWebPageView.this.webView.canGoForward()) {
                        SimpleWebPageView.this.webView.goForward();
                    }
                }
            });
        }


        if (refreshButton != null) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SimpleWebPageView.this.webView.reload();
                }
            });
        }
        // The navigation buttons start half transparent and disabled whatever the page's history
        // is.
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        forwardButton.setAlpha(0.5f);
        backButton.setAlpha(0.5f);
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        // The retry listener reads webView, progressBar and errorView from this view, so it must
        // be attached after those fields are bound above.
        errorView.setOnRetryClickListener(new RetryClickListener(SimpleWebPageView.this));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return  (T) findViewById(id);
    }
}
