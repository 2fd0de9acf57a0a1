package com.dalveren.app.web;

import com.ixtefen.android.appkit.eventbus.BusEvent;

/**
 * A bridge request from a web page, posted on the bus: data is the request, webViewId names the
 * web view that sent it (its hash code) and callbackId is where the answer goes.
 */
public class WebPageData extends BusEvent {
    public String callbackId;
    public String webViewId;
}
