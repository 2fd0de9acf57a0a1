package com.dalveren.app.plugin

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.app.web.WebRegister
import com.dalveren.sdk.SdkRegistry

class ActivityRouteAction(private val routeName: String, private val params: JsonObject) :
    Function1<Activity, Unit> {
    override fun invoke(activity: Activity) {
        // Does nothing when no SDK route is registered; otherwise the routes' shared interceptors
        // run once.
        SdkRegistry.getRoutes()?.firstOrNull() ?: return
        com.dalveren.sdk.routing.RouteRegistry.runInterceptors(
            activity,
            routeName,
            WebRegister.GSON.fromJson(params, JsonObject::class.java)
        )
    }
}
