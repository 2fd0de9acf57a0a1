package com.dalveren.app.ui.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A web view whose long press its controller allows or not (WebViewLongClickListener): an allowed
 * long press gives haptic feedback and sets longPressed, unless suppressNextLongClick swallows it.
 * The page cache's streams load redirects into it (WebViewDownloader.Http2CacheInputStream).
 */
public class AppWebView extends WebView {

    /** Says whether the page shown takes long presses. */
    public interface Controller {
        boolean isLongPressEnabled();
    }

    public final Controller controller;
    public boolean suppressNextLongClick;
    public boolean longPressed;

    public AppWebView(Context context, Controller controller) {
        super(context);
        this.controller = controller;
        setOnLongClickListener(new WebViewLongClickListener(this));
    }
}
