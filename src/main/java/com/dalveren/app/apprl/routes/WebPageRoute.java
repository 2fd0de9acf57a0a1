/*
 * Opens web pages for URL routes, picking one of three web activities. Without a __web_page_type__
 * key, the JSON supplies only optional navBar and config objects for the standard
 * WebPageActivity_. With the key, the JSON is parsed into CommonWebPageMessage and the page type
 * chooses WebPageActivity2_, SimpleWebPageActivity_ or the standard builder. onOpen calls open
 * with default push options, and open builds the intent through createIntent and launches it
 * through UrlHelper with a request code. Every branch passes its nav bar through
 * WebNavBarHelper.applyTransparentNavBar together with the route URL.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_;
import com.dalveren.app.util.UrlHelper;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.CommonWebPageMessage;
import com.dalveren.app.web.protocol.NavbarMessage;
import com.dalveren.app.web2.WebPageActivity2_;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.dalveren.navigator.routing.path.UrlRoutePath;

public final class WebPageRoute extends RouteHandler {
    @Override
    public final void open(
            Activity activity,
            NavigationRoute routePath,
            JsonObject jsonObject,
            boolean withLogin,
            boolean forResult,
            PushOption pushOption) {
        Intent intent = createIntent(activity, routePath, jsonObject, withLogin);
        int requestCode = pushOption.requestCode;
        // A request code of -1 is replaced by 1021; any other value passes through unchanged.
        if (requestCode == -1) {
            requestCode = 1021;
        }
        UrlHelper.launch(activity, intent, requestCode, forResult);
    }

    @Override
    public final Intent createIntent(
            Activity activity,
            NavigationRoute navigationRoute,
            JsonObject jsonObject,
            boolean b) {
        Intent intent;
        // The presence of the key, not its value, decides the branch. jsonObject must be non-null
        // because has is called on it directly.
        if (!jsonObject.has("__web_page_type__")) {
            String navbar = null;
            try {
                // A missing navBar makes getAsJsonObject return null and toString throw, and a
                // non-object value makes the cast throw; either way navbar stays null. config is
                // handled the same way.
                navbar = jsonObject.getAsJsonObject("navBar").toString();
            } catch (Exception e) {
            }
            String config = null;
            try {
                config = jsonObject.getAsJsonObject("config").toString();
            } catch (Exception e) {
            }

            // If the helper returns null, a default NavbarMessage serialized with WebRegister.GSON
            // is used, so the builder always receives a nav bar string.
            String caNavBar = WebNavBarHelper.applyTransparentNavBar(navigationRoute.url, navbar);
            String defaultNavBar =
                    caNavBar != null
                            ? caNavBar
                            : WebRegister.GSON.toJson(new NavbarMessage());
            WebPageActivity_.WebPageIntentBuilder builder =
                    WebPageIntents.createWebPageIntent(activity, navigationRoute.url);
            builder.navbar(defaultNavBar);
            builder.config(config);
            intent = builder.get();
        } else {
            CommonWebPageMessage commonWebPageMessage =
                    WebRegister.GSON.fromJson(jsonObject, CommonWebPageMessage.class);
            String url = navigationRoute.url;
            // A page type of 1 opens WebPageActivity2_ with url, nav bar, config, lastPageJs,
            // pageType and isPresentModel extras. A page type of 2 opens SimpleWebPageActivity_
            // with logoutAfterFinish and chromeMode instead. Any other value, 0 included, falls to
            // the standard builder.
            switch (commonWebPageMessage.getWebPageType()) {
                case 1:
                    int TARGET_FLAGS = WebPageActivity2_.DEFAULT_STATE;
                    intent = new Intent(activity, WebPageActivity2_.class);
                    intent.putExtra("url", url);
                    intent.putExtra(
                            "navbar",
                            WebNavBarHelper.applyTransparentNavBar(
                                    url, commonWebPageMessage.getNavBar()));
                    intent.putExtra("config", commonWebPageMessage.getConfig());
                    intent.putExtra("lastPageJs", commonWebPageMessage.getLastPageJs());
                    intent.putExtra("pageType", commonWebPageMessage.getPageType());
                    intent.putExtra("isPresentModel", commonWebPageMessage.isPresentModel());
                    break;
                case 2:
                    int DEFAULT_STATE = SimpleWebPageActivity_.DEFAULT_STATE;
                    intent = new Intent(activity, SimpleWebPageActivity_.class);
                    intent.putExtra("url", url);
                    intent.putExtra(
                            "navbar",
                            WebNavBarHelper.applyTransparentNavBar(
                                    url, commonWebPageMessage.getNavBar()));
                    intent.putExtra("logoutAfterFinish", commonWebPageMessage.isLogoutAfterFinish());
                    intent.putExtra("chromeMode", commonWebPageMessage.isChromeMode());
                    break;
                default:
                    WebPageActivity_.WebPageIntentBuilder builder =
                            WebPageIntents.createWebPageIntent(activity, url);
                    builder.navbar(
                            WebNavBarHelper.applyTransparentNavBar(
                                    url, commonWebPageMessage.getNavBar()));
                    int pageType = commonWebPageMessage.getPageType();
                    // In this branch some extras are put on builder.get() and others are set
                    // through builder methods; the intent returned at the end is again taken from
                    // builder.get().
                    builder.get().putExtra("pageType", pageType);
                    String popUpForBackButtonStr =
                            commonWebPageMessage.getPopUpForBackButtonStr();
                    builder.popUpForBackButtonStr(popUpForBackButtonStr);
                    String lastPageJs = commonWebPageMessage.getLastPageJs();
                    builder.get().putExtra("lastPageJs", lastPageJs);
                    String preloadKey = commonWebPageMessage.getPreloadKey();
                    builder.get().putExtra("preloadKey", preloadKey);
                    builder.config(commonWebPageMessage.getConfig());
                    String tabRightButtonStr = commonWebPageMessage.getTabRightButtonStr();
                    builder.tabRightButtonStr(tabRightButtonStr);
                    String tabsStr = commonWebPageMessage.getTabsStr();
                    builder.tabsStr(tabsStr);
                    String popupStr = commonWebPageMessage.getPopupStr();
                    builder.get().putExtra("popupStr", popupStr);
                    boolean isPresentModel = commonWebPageMessage.isPresentModel();
                    builder.get().putExtra("isPresentModel", isPresentModel);
                    intent = builder.get();
                    break;
            }
        }
        return intent;
    }

    @Override
    public final void onOpen(
            Activity activity,
            NavigationRoute routePath,
            JsonObject jsonObject,
            boolean withLogin,
            boolean booleanParam) {
        // Opens without options go through open with PushOption.defaults(), so they share its
        // request-code handling.
        final PushOption b = PushOption.defaults();
        open(activity, routePath, jsonObject, withLogin, booleanParam, b);
    }

    @Override
    public final Class<? extends Activity> getActivityClass() {
        // Names only the standard web activity, even though createIntent may target
        // WebPageActivity2_ or SimpleWebPageActivity_.
        return WebPageActivity_.class;
    }

    @Override
    public final PathMatcher getPathMatcher() {
        // A URL matcher rather than a named path, which fits createIntent reading the page address
        // from navigationRoute.url.
        return new UrlRoutePath();
    }

    @Override
    public final boolean isAppRoute() {
        return true;
    }
}
