package com.dalveren.web.sdk.bridge.protocol.externallink;

/**
 * The page's openExternalLink call: the link to open outside the app.
 */
public final class OpenExternalLinkRequest {
    private String url;

    public String getUrl() {
        return url;
    }
}
