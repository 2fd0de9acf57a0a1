package com.dalveren.web.sdk.bridge.protocol.navigation;

/**
 * The page's navigateAppPath call: an app path with its parameters, whether the calling page
 * closes, and whether the new page shows as a transparent popup.
 */
public final class NavigateAppPathRequest {
    private String path;
    private String params;
    private boolean popSelf;
    private boolean transparentPopup;

    public String getPath() {
        return path;
    }

    public String getParams() {
        return params;
    }

    public boolean isPopSelf() {
        return popSelf;
    }

    public boolean isTransparentPopup() {
        return transparentPopup;
    }
}
