package com.dalveren.app.web2;

import android.webkit.WebViewClient;

/**
 * The web view client of a Web2PageView: the web view's own handling of each page.
 */
public class WebPageClient extends WebViewClient {
}
