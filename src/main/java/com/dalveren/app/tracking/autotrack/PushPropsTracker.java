/*
 * Supplies auto-tracker info for a push. The tag is the given name, and the description is the
 * props string parsed from the push JSON on demand. isEnabled always returns false.
 */
package com.dalveren.app.tracking.autotrack;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.react.protocol.PushData;
import com.dalveren.app.web.WebRegister;
import com.dalveren.autotracker.interfaces.AutoTrackerInfo;

public final class PushPropsTracker implements AutoTrackerInfo {
    public final String pushDataJson;
    public final String tagName;

    public PushPropsTracker(String tagName, String pushDataJson) {
        this.tagName = tagName;
        this.pushDataJson = pushDataJson;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String tag() {
        return tagName;
    }

    @Override
    public String getDescription() {
        String props = "";
        // Parsing runs again on every getDescription call. Malformed JSON is logged and yields an
        // empty description, and so does a null parse result.
        try {
            PushData pushData = WebRegister.GSON.fromJson(pushDataJson,PushData.class);
            if (pushData != null) {
                props = pushData.getPropsString();
            }
        } catch (Exception e) {
            AppLogger.d(e);
        }
        return props;
    }
}
