/*
 * Handles routes matched by ReactNativeRoutePath by handing intent building to NavigateHelper,
 * with ReactActivity3 as the fixed activity class. Both intent methods end in
 * createIntentWithOption, which subclasses override to pick another target before falling back
 * here.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.dalveren.navigator.routing.path.ReactNativeRoutePath;

public class ReactNativeRoute extends RouteHandler {
    @Override
    public final Class<? extends Activity> getActivityClass() {
        return ReactActivity3.class;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new ReactNativeRoutePath();
    }

    @Override
    public Intent createIntent(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity) {
        // Callers without a push option get PushOption.defaults(). Because of this, a subclass
        // override of createIntentWithOption also applies to plain createIntent calls.
        return createIntentWithOption(context, route, params, launchActivity, PushOption.defaults());
    }

    @Override
    public Intent createIntentWithOption(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity, PushOption pushOption) {
        return NavigateHelper.buildIntent(context, route, params, launchActivity, pushOption);
    }
}
