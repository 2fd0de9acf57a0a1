package com.dalveren.app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Opens an app path (a route of the app's navigator) for the page of the activity, as the web
 * page's navigateAppPath call asks.
 */
public class AppPathHelper {

    public final Activity activity;
    public final Navigator navigator;

    public AppPathHelper(Activity activity, Navigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * Pushes the path's screen with the params, a JSON object in text; empty params, or params
     * that are no JSON object, push it with none. With popSelf the caller finishes its own page
     * once this has returned, so the new screen is already on its way.
     */
    public void navigate(String path, String params, boolean popSelf) {
        JsonObject data = new JsonObject();
        if (!TextUtils.isEmpty(params)) {
            try {
                JsonElement parsed = JsonParser.parseString(params);
                if (parsed.isJsonObject()) {
                    data = parsed.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // The screen opens without params.
            }
        }
        navigator.navigate(activity, data, NavigationPath.ofPath(path));
    }
}
