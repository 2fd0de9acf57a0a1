/*
 * Auto-tracker info keyed by a URL: the tag is the URL itself and the description is its query
 * part. isEnabled always returns false.
 */
package com.dalveren.app.tracking.autotrack;

import java.net.URL;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.autotracker.interfaces.AutoTrackerInfo;

public final class UrlQueryFallbackTracker implements AutoTrackerInfo {

    public final String url;
    public UrlQueryFallbackTracker(String url) {
        this.url = url;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String tag() {
        return url;
    }

    @Override
    public String getDescription() {
        String query = "";
        try {
            URL u = new URL(url);
            // For a URL ending in ?a=1&b=2 this returns a=1&b=2. With no query it returns null,
            // and a malformed URL is logged and gives an empty string.
            query=u.getQuery();
        } catch (Exception e) {
            AppLogger.d(e);
        }

        return query;
    }
}
