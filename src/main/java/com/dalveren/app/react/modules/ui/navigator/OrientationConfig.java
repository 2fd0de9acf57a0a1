package com.dalveren.app.react.modules.ui.navigator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * How a transparent React page is shown: its screen orientation (the activity's "orientation"
 * extra: 0 unspecified, 1 portrait, any other value landscape) and whether it opens in the
 * activities that keep their state over configuration changes. Read from a route's params or push
 * options, where "__orient__" holds the orientation.
 */
public final class OrientationConfig {

    /** Unspecified orientation, the ordinary activities. */
    public static final OrientationConfig DEFAULT = new OrientationConfig(0, false);

    public final int orientation;

    public final boolean nonConfigChange;

    public OrientationConfig(int orientation, boolean nonConfigChange) {
        this.orientation = orientation;
        this.nonConfigChange = nonConfigChange;
    }

    /**
     * A null object, or missing or unreadable values, give the DEFAULT ones.
     */
    public static OrientationConfig from(JsonObject json) {
        if (json == null) {
            return DEFAULT;
        }
        return new OrientationConfig(readInt(json.get("__orient__")), readBoolean(json.get("__nonConfigChange__")));
    }

    private static int readInt(JsonElement element) {
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean readBoolean(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) {
            return false;
        }
        // Either true or 1, as the other route flags come.
        return element.getAsJsonPrimitive().isBoolean() ? element.getAsBoolean() : readInt(element) == 1;
    }
}
