/*
 * Maps the route named SPP_NFC_SETTING to the system NFC settings screen rather than to an
 * activity of this app.
 */
package com.ixbevo.nfc.kyc.route;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class NfcSettingsRoute extends RouteHandler {

    @NotNull
    @Override
    public final Intent createIntent(Activity activity, NavigationRoute route, JsonObject jobject, boolean withAnim) {
        // All arguments are ignored. The new-task flag lets the intent start from a context that
        // is not an activity.
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public final Class getActivityClass() {
        // Null because the route resolves to the system screen's intent, not to an app class.
        return null;
    }

    @Override
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath("SPP_NFC_SETTING");
    }
}
