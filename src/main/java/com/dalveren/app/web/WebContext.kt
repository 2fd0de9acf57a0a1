package com.dalveren.app.web

import android.webkit.WebViewClient

/**
 * The base of the app's web view clients (pop-up pages, the web map picker, the Instagram sign-in
 * page). Subclasses override the callbacks they handle and pass the rest on to the platform's
 * default handling through super.
 */
open class WebContext : WebViewClient()
