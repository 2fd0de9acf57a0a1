package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.dalveren.app.apprl.routes.base.IntentRoute
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.path.NamedRoutePath
import com.dalveren.navigator.routing.path.PathMatcher

class SignupRoute : IntentRoute() {
    override fun getPathMatcher(): PathMatcher =
        NamedRoutePath("SIGNUP")

    override fun createIntent(
        activity: Activity?,
        route: NavigationRoute?,
        params: JsonObject?,
        isTransparent: Boolean,
    ): Intent {
        // Params are ignored. The activity must not be null, or this throws. The target comes from
        // the same factory that PhoneRegistrationRoute uses.
        return Intent(activity!!, RegionDiffApiHolder.api.signUpRouteFactory.activityClass)
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }
}
