/*
 * Opens SimpleWebPageActivity_ on the "url" from the params. An optional "title" goes into a
 * NavbarMessage, which WebRegister's Gson turns into the "navbar" JSON extra. A missing url or any
 * failure returns null.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.NavbarMessage;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class SimpleWebPageRoute extends RouteHandler {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("SIMPLE_WEB_PAGE");
    }

    @Override
    public Intent createIntent(
            Activity fromActivity,
            NavigationRoute route,
            JsonObject params,
            boolean toTaskTop
    ) {
        try {
            if (params == null) {
                return null;
            }
            JsonElement urlElement = params.get("url");
            if (urlElement == null) {
                return null;
            }
            // getAsString throws for JSON null or an object, and the catch below then returns
            // null. A number such as 42 is accepted and becomes "42".
            String url = urlElement.getAsString();
            if (url == null) {
                return null;
            }
            // The title defaults to an empty string, so the navbar message gets a non-null title
            // even when "title" is absent.
            String title = "";
            JsonElement titleElement = params.get("title");
            if (titleElement != null) {
                title = titleElement.getAsString();
                if (title == null) {
                    title = "";
                }
            }

            Intent intent = new Intent(fromActivity, SimpleWebPageActivity_.class);
            intent.putExtra("url", url);
            NavbarMessage navbarMessage = new NavbarMessage();
            navbarMessage.setTitle(title);
            intent.putExtra("navbar", WebRegister.gson.toJson(navbarMessage));
            return intent;
        } catch (Throwable e) {
            return null;
        }
    }
}
