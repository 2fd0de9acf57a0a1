/*
 * Auto-tracker info whose tag is the raw URL and whose description is the URL's query component,
 * computed on each call. isEnabled always returns false.
 */
package com.dalveren.app.tracking.autotrack;

import java.net.URL;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.autotracker.interfaces.AutoTrackerInfo;

public final class UrlQueryTracker implements AutoTrackerInfo {

    public final String url;
    public UrlQueryTracker(String url) {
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
        String props = "";
        try {
            URL url = new URL(this.url);
            // A URL without a query returns null here rather than an empty string. A malformed URL
            // is caught and logged, and the method then returns an empty string.
            props=url.getQuery();
        } catch (Exception e) {
            AppLogger.d(e);
        }

        return props;
    }
}
