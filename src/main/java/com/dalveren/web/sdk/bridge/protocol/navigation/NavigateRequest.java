package com.dalveren.web.sdk.bridge.protocol.navigation;

import com.google.gson.JsonElement;

/**
 * The page's navigate call: the url to open, the new page's config and bars, and whether the
 * calling page closes.
 */
public final class NavigateRequest {
    private String url;
    private JsonElement config;
    private String navbarStr;
    private String tabsStr;
    private String tabRightButtonStr;
    private String popUpForBackButtonStr;
    private boolean popSelf;

    public String getUrl() {
        return url;
    }

    public JsonElement getConfig() {
        return config;
    }

    public String getNavbarStr() {
        return navbarStr;
    }

    public String getTabsStr() {
        return tabsStr;
    }

    public String getTabRightButtonStr() {
        return tabRightButtonStr;
    }

    public String getPopUpForBackButtonStr() {
        return popUpForBackButtonStr;
    }

    public boolean popSelf() {
        return popSelf;
    }
}
