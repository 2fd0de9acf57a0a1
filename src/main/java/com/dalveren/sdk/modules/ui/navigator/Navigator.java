/*
 * Declares what a navigator does on an activity: pushing a path with JSON data, replacing the
 * current path, popping with JSON data and a PopOption, and receiving activity results.
 */
package com.dalveren.sdk.modules.ui.navigator;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.sdk.modules.ui.navigator.options.PopOption;

public interface Navigator {
    void navigate(Activity activity, NavigationPath navigationPath, JsonObject data);

    void onActivityResult(Activity activity, int i, Intent intent);

    void popWithOption(Activity activity, JsonObject data, PopOption popOption);

    void replace(Activity activity, NavigationPath navigationPath);
}
