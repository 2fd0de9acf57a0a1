package com.dalveren.app.util;

import android.app.Activity;

import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.navigator.NavigationPath;
import com.google.gson.JsonObject;

/**
 * A page's navigation by app route (appRL): the route is pushed through the app navigator from the
 * screen's activity. The component sets the tab tracker and the user session after building it.
 */
public final class NavigationHelper {
    /** The screen navigator of the page's activity. */
    public final Navigator navigator;
    /** The app navigator that routes are pushed through. */
    public final com.dalveren.navigator.Navigator routeNavigator;
    public TabTracker tabTracker;
    public UserSession userSession;

    public NavigationHelper(Navigator navigator, com.dalveren.navigator.Navigator routeNavigator) {
        this.navigator = navigator;
        this.routeNavigator = routeNavigator;
    }

    /**
     * Opens the route with the params (none when null). With replaceCurrent the screen that asked
     * is closed once the route is pushed.
     */
    public final void navigate(String appRL, JsonObject params, boolean replaceCurrent) {
        Activity activity = navigator.activity;
        routeNavigator.navigate(activity, params == null ? new JsonObject() : params, NavigationPath.ofPath(appRL));
        if (replaceCurrent && activity != null) {
            activity.finish();
        }
    }
}
