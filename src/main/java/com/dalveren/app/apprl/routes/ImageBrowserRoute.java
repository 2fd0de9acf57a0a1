/*
 * Opens one image in ImageBrowserActivity_. The "path" string from the route params becomes one
 * image MediaData item in a one-element list, which is sent with single mode turned on.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.base.GuardedRoute;
import com.dalveren.app.ui.image.ImageBrowserActivity_;
import com.dalveren.app.ui.image.MediaData;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ImageBrowserRoute extends GuardedRoute {
    @NotNull
    @Override
    public Class<ImageBrowserActivity_> getActivityClass() {
        return ImageBrowserActivity_.class;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath(
                "IMAGE_BROWSER_PAGE"
        );
    }

    @NotNull
    @Override
    public Intent createIntent(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity) {
        JsonElement imgPathElement;
        String imagePath;
        // Missing params, a missing "path" key, or a null or non-primitive value all leave an empty
        // path, so an intent is still built.
        if (params == null || (imgPathElement = params.get("path")) == null || !imgPathElement.isJsonPrimitive() || (imagePath = imgPathElement.getAsString()) == null) {
            // For example, {"path": 5} is a primitive and becomes "5", while {"path": {}} is not a
            // primitive and gives an empty path.
            imagePath = "";
        }
        MediaData data = MediaData.newImageData(imagePath);
        ArrayList<MediaData> mediaList = new ArrayList<>(1);
        mediaList.add(data);
        Intent imageBrowserIntent = new Intent(context, ImageBrowserActivity_.class);
        // An ArrayList matches the Serializable putExtra overload, so the MediaData items are
        // written with Java serialization when the intent is marshalled.
        imageBrowserIntent.putExtra("mediaList", mediaList);
        imageBrowserIntent.putExtra("singleMode", true);
        return imageBrowserIntent;
    }
}
