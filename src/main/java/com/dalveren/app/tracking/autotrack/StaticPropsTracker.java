/*
 * Auto-tracker info with fixed values: tag returns the given name and getDescription returns the
 * props string exactly as passed, with no parsing. isEnabled always returns false.
 */
package com.dalveren.app.tracking.autotrack;

import com.dalveren.autotracker.interfaces.AutoTrackerInfo;

public final class StaticPropsTracker implements AutoTrackerInfo {
    public final String props;
    public final String tagName;

    public StaticPropsTracker(String tagName, String props) {
        this.tagName = tagName;
        this.props = props;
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
        return props;
    }
}
