package com.dalveren.app.plugin

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.app.web.WebRegister
import com.dalveren.sdk.SdkRegistry

class ActivityRouteAction(private val routeName: String, private val params: JsonObject) :
    Function1<Activity, Unit> {
    override fun invoke(activity: Activity) {
        // Does nothing when no SDK route is registered; otherwise only the first route runs its
        // interceptors.
        val gatewayRoute = SdkRegistry.getRoutes()?.firstOrNull() ?: return
        gatewayRoute.runInterceptors(
            activity,
            routeName,
            WebRegister.GSON.fromJson(params, JsonObject::class.java)
        )
    }
}
