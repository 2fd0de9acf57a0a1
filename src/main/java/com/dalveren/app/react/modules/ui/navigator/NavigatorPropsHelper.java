package com.dalveren.app.react.modules.ui.navigator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Rewrites the props of a React page that the navigator opens after it scheduled an API prefetch
 * for it (the "pageWillCreate" event): the props are marked with "__prefetched__": true, so the
 * page knows its data is already being fetched. Props that are empty or not a JSON object are
 * returned unchanged.
 */
public final class NavigatorPropsHelper {

    private NavigatorPropsHelper() {
    }

    public static String processProps(String props) {
        if (props == null || props.isEmpty()) {
            return props;
        }
        try {
            JsonElement element = JsonParser.parseString(props);
            if (!element.isJsonObject()) {
                return props;
            }
            JsonObject object = element.getAsJsonObject();
            object.addProperty("__prefetched__", true);
            return object.toString();
        } catch (RuntimeException e) {
            return props;
        }
    }
}
