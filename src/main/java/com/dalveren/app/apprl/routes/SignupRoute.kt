package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.dalveren.app.apprl.routes.base.IntentRoute
import com.dalveren.app.ui.auth2.signup2.SignUpActivity_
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
        // Params are ignored. The activity must not be null, or this throws. The target is
        // the phone sign-up screen that PhoneRegistrationRoute and the navigator open.
        return Intent(activity!!, SignUpActivity_::class.java)
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }
}
