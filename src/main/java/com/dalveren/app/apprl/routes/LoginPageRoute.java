/*
 * Launches the login screen for the login page route, which expects a result. Params are bound to
 * LoginPageData. The intent from LoginIntents gets clear-top plus four extras: account switch
 * user, skip-close flag, existing account and source flow. Parse errors or null data give no
 * intent.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.base.HijackedActivityRoute;
import com.dalveren.app.ui.auth2.login.LoginIntents;
import com.dalveren.app.web.protocol.LoginPageData;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class LoginPageRoute extends HijackedActivityRoute {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("LOGIN_PAGE");
    }

    @Override
    public int getRequestCode() {
        return 1;
    }

    @Override
    public Intent createIntent(
            Activity fromActivity,
            NavigationRoute route,
            JsonObject params,
            boolean toTaskTop
    ) {
        LoginPageData loginPageData;
        try {
            loginPageData = NavigatorJson.gson.fromJson(params, LoginPageData.class);
        } catch (Exception e) {
            return null;
        }

        if (loginPageData == null) {
            return null;
        }

        LoginIntents.LoginActivityBuilder builder = LoginIntents.newLoginIntent(fromActivity);
        // setFlags replaces any flags newLoginIntent may have set with clear-top alone.
        builder.get().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Long switchAccountUserId = loginPageData.getSwitchAccountUserId();
        // The boxed Long and Boolean values match the Serializable putExtra overload. A field
        // missing from the JSON stays null after Gson binding and is stored as a null extra rather
        // than skipped.
        builder.get().putExtra("switchAccountUserId", switchAccountUserId);

        Boolean skipCloseOnLogin = loginPageData.getSkipCloseOnLogin();
        builder.get().putExtra("skipCloseOnLogin", skipCloseOnLogin);

        String existedAccount = loginPageData.getExistedAccount();
        builder.get().putExtra("existedAccount", existedAccount);

        String flowFromSource = loginPageData.getFlowFromSource();
        builder.get().putExtra("fromSource", flowFromSource);

        return builder.get();
    }
}
