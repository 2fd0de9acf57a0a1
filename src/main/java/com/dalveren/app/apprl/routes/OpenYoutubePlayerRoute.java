/*
 * Builds an intent for OpenYouTubePlayerActivity from params bound to OpenYoutubePlayerData. The
 * video reference is carried as the intent's data URI under a "ytv" scheme. A Gson failure or null
 * data gives null.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.dalveren.app.util.youtube.OpenYouTubePlayerActivity;
import com.dalveren.app.web.protocol.OpenYoutubePlayerData;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class OpenYoutubePlayerRoute extends RouteHandler {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("OPEN_YOUTUBE_PLAYER");
    }

    @Override
    public Intent createIntent(
            Activity fromActivity,
            NavigationRoute route,
            JsonObject params,
            boolean toTaskTop
    ) {
        OpenYoutubePlayerData youtubePlayerData;
        try {
            youtubePlayerData = NavigatorJson.gson.fromJson(params, OpenYoutubePlayerData.class);
        } catch (Exception e) {
            return null;
        }

        if (youtubePlayerData == null) {
            return null;
        }

        String url = "ytv://" + youtubePlayerData.getUrl();
        // The null action, the data URI and an explicit component together keep the activity class
        // as the target, with the URI carrying only data.
        return new Intent(null, Uri.parse(url), fromActivity, OpenYouTubePlayerActivity.class);
    }
}
