/*
 * Routes the ACTION_BOX name either to a React Native notification page or, through createIntent,
 * to ActionBoxActivity_. onOpen ignores its JSON and uses a feature toggle to choose between the
 * dynamic navigator and the user component's navigator. createIntent builds an explicit intent
 * only when the JSON carries an actionType or a pageId. isAppRoute gates the route on two
 * environment checks, and getActivityClass names the same activity that createIntent targets.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import text.LogHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apprl.routes.base.GuardedRoute;
import com.dalveren.app.dynamic.wrapper.DynamicNavigator;
import com.dalveren.app.idrefactor.noti.RefactorConfig;
import com.dalveren.app.ui.actionbox.ActionBoxActivity_;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.ixbevo.merge_common.utils.EnvUtils;

import org.jetbrains.annotations.NotNull;

public final class ActionBoxRoute extends GuardedRoute {

    @Override
    public final boolean isAppRoute() {
        // True only when both checks return true; if either is false, the route is not reported as
        // an app route.
        return EnvUtils.isIndonesia() && RefactorConfig.isEnableSppNoti();
    }

    @Override
    public final void onOpen(
            Activity activity,
            NavigationRoute routePath,
            JsonObject jsonObject,
            boolean withLogin,
            boolean forResult) {
        LogHelper.logInfo("ActionBoxRoute", "doHijackedNavigation");
        // The toggle defaults to true, so an unset toggle takes the dynamic navigator path; with a
        // null activity that path does nothing at all.
        if (FeatureToggle2.getToggleValue("jump_2_rn_noti_page_from_home", true)) {
            if (activity != null) {
                DynamicNavigator.INSTANCE.navigate(
                        activity, "apprl", "rn/@shopee-rn/shopeepay/NOTIFICATION", "");
            }
        } else {
            // Both branches open the same React Native path; this one passes the activity on even
            // when it is null.
            ShopeeApplication.getInstance()
                    .userComponent
                    .navigator()
                    .navigate(
                            activity,
                            NavigationPath.ofPath("rn/@shopee-rn/shopeepay/NOTIFICATION"));
        }
    }

    @Override
    public final Intent createIntent(
            Activity activity,
            NavigationRoute navigationRoute,
            JsonObject jsonObject,
            boolean b) {
        // A JSON null or a JSON object under either key makes its getter throw, and the catch
        // turns that into a null intent rather than a partial one.
        try {
            Number actionType = null;
            if (jsonObject != null) {
                JsonElement actionTypeJsonElement = jsonObject.get("actionType");
                if (actionTypeJsonElement != null) {
                    actionType = actionTypeJsonElement.getAsNumber();
                }
            }

            String pageId = null;
            if (jsonObject != null) {
                JsonElement pageIdJsonElement = jsonObject.get("pageId");
                if (pageIdJsonElement != null) {
                    pageId = pageIdJsonElement.getAsString();
                }
            }

            // With neither key present, for example an empty object or a null jsonObject, no
            // intent is built and null is returned. Given {"actionType": 3}, the intent carries
            // actionType 3 and no pageId extra.
            if (actionType != null || pageId != null) {
                Intent intent = new Intent(activity, ActionBoxActivity_.class);

                if (actionType != null) {
                    // intValue truncates a fractional number, so an actionType of 2.7 is sent as
                    // 2.
                    intent.putExtra("actionType", actionType.intValue());
                }

                if (pageId != null) {
                    intent.putExtra("pageId", pageId);
                }

                return intent;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @NotNull
    @Override
    public final Class<ActionBoxActivity_> getActivityClass() {
        return ActionBoxActivity_.class;
    }

    @Override
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath("ACTION_BOX");
    }
}
