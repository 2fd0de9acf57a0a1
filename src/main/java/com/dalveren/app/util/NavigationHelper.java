package com.dalveren.app.util;

import com.google.gson.JsonObject;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.util.redirect.AppRedirector;

/**
 * A page's navigation to app links (appRL): the link is opened through AppRedirector with this
 * page's navigators, after the login screen when the link needs a signed-in user. The tab tracker
 * and user session are set by the component after construction.
 */
public final class NavigationHelper {
    public final Navigator appNavigator;
    public final com.dalveren.navigator.Navigator navigator;
    public TabTracker tabTracker;
    public UserSession userSession;

    public NavigationHelper(Navigator appNavigator, com.dalveren.navigator.Navigator navigator) {
        this.appNavigator = appNavigator;
        this.navigator = navigator;
    }

    /**
     * Opens appRL with params; true when a page or the login screen was started. With shouldLogin
     * a signed-out user is sent to the login screen first.
     */
    public boolean navigate(String appRL, JsonObject params, boolean shouldLogin) {
        String paramsJson = params == null ? null : params.toString();
        return new AppRedirector(appNavigator, navigator).redirect(appRL, paramsJson, "", shouldLogin);
    }
}
