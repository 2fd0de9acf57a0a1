/*
 * Routes the named search page to DynamicSearchActivity. The matcher uses the activity's own page
 * id as the route name. createIntent turns the incoming params into a JSON string and sends it,
 * with that same page id, as intent extras.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.activity.DynamicSearchActivity;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.ixbevo.basesdk.util.JsonUtil2;

public final class DynamicSearchRoute extends RouteHandler {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath(DynamicSearchActivity.Companion.getPageId());
    }

    @Override
    public Intent createIntent(Activity fromActivity, NavigationRoute route, JsonObject params, boolean toTaskTop) {
        // A null source activity gives null. The "params" extra is added only when serialization
        // returns a non-null string, so the receiving activity must cope without it.
        if (fromActivity != null) {
            String paramsJson = JsonUtil2.INSTANCE.toJson(params);
            Intent intent = new Intent(fromActivity, DynamicSearchActivity.class);
            intent.putExtra("pageId", DynamicSearchActivity.Companion.getPageId());
            if (paramsJson != null) {
                intent.putExtra("params", paramsJson);
            }
            return intent;
        }
        return null;
    }
}
