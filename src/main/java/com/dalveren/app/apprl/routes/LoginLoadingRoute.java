/*
 * Maps the SPP_LOGIN_LOADING_PAGE route name to TwoFAResultLoadingActivity and leaves intent
 * building to the inherited RouteHandler behaviour, since no createIntent override is given.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;

import com.renreren.support.service.twoFA.TwoFAResultLoadingActivity;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

public final class LoginLoadingRoute extends RouteHandler {

    @Override
    @NotNull
    public final Class<? extends Activity> getActivityClass() {
        return TwoFAResultLoadingActivity.class;
    }

    @Override
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath("SPP_LOGIN_LOADING_PAGE");
    }
}
