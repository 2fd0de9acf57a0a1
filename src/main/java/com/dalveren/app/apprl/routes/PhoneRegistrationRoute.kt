/*
 * Opens the sign-up screen for phone registration, with request code 1. PhoneRegistrationData is
 * parsed from the params, and its isFromSignInPage and fromSource values are copied into extras.
 */
package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.dalveren.app.apprl.routes.base.HijackedActivityRoute
import com.dalveren.app.ui.auth2.signup2.SignUpActivity_
import com.dalveren.app.web.protocol.PhoneRegistrationData
import com.dalveren.navigator.NavigatorJson
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.path.NamedRoutePath
import com.dalveren.navigator.routing.path.PathMatcher

class PhoneRegistrationRoute : HijackedActivityRoute() {

    override fun getPathMatcher(): PathMatcher =
        NamedRoutePath("PHONE_REGISTRATION")

    override fun getRequestCode(): Int {
        return 1
    }

    override fun createIntent(
            activity: Activity?,
            route: NavigationRoute?,
            params: JsonObject?,
            isTransparent: Boolean
    ): Intent? {
        // A parse exception and a null parse result both make the route return null before the
        // activity is used.
        val data = try {
            NavigatorJson.gson.fromJson(params, PhoneRegistrationData::class.java)
        } catch (e: Exception) {
            null
        } ?: return null
        // Throws NullPointerException if the activity is null.
        val intent = Intent(activity!!, SignUpActivity_::class.java)
        // CLEAR_TOP means that if a sign-up activity is already in the task, the activities above
        // it are finished instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("isFromSignInPage", data.isFromSignInPage)
        intent.putExtra("fromSource", data.fromSource)
        return intent
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }
}
