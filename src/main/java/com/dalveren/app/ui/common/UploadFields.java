package com.dalveren.app.ui.common;

import com.dalveren.app.tracking.TabTracker;

/**
 * The fields of a web page's upload form that WebViewComponent.injectUploadFields fills: the tab
 * tracker and the page's shadow container (the same one its MaterialTabView gets).
 */
public class UploadFields {
    public TabTracker tracker;
    public ShadowView commonUtils;
}
