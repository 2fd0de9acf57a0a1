package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge calls popWebView and hideRightDrawer; the bridge reads none of them here.
 */
public class PopWebViewMessage {
}
