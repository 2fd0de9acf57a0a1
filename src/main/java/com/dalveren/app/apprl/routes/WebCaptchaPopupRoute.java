/*
 * Opens a web captcha popup. onOpen builds a captcha URL from the route JSON, packs it with popup
 * options into a new JSON object, flags a hosting web view as having a transparent popup, and
 * navigates to WebCaptchaPopupActivity. CaptchaParams is the Gson binding for the incoming keys.
 * isAppRoute returns true unconditionally, and getActivityClass names the same popup activity.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apprl.routes.base.IntentRoute;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.auth2.captcha.WebCaptchaPopupActivity;
import com.dalveren.app.ui.webview.WebContainerActivity;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

public final class WebCaptchaPopupRoute extends IntentRoute {
    @Override
    public final boolean isAppRoute() {
        return true;
    }

    @Override
    public final void onOpen(
            Activity activity,
            NavigationRoute routePath,
            JsonObject jsonObject,
            boolean withLogin,
            boolean forResult) {
        Uri.Builder builder = Uri.parse("https://www.market.example/verify/captcha/popup").buildUpon();
        // The fixed __mobile__=1 parameter is appended before any optional one, so it always comes
        // first in the query.
        builder.appendQueryParameter("__mobile__", "1");
        // A null result is replaced by an empty CaptchaParams, so every getter below returns null
        // and only the fallbacks apply.
        CaptchaParams params = NavigatorJson.gson.fromJson(jsonObject, CaptchaParams.class);
        if (params == null) {
            params = new CaptchaParams();
        }
        // Optional values are appended only when present. With scene "login" and no appKey, the
        // URL gains scene=login and no app_key parameter; the JSON key appKey becomes the query
        // name app_key.
        String scene = params.getScene();
        if (scene != null) {
            builder.appendQueryParameter("scene", scene);
        }
        String appKey = params.getAppKey();
        if (appKey != null) {
            builder.appendQueryParameter("app_key", appKey);
        }
        // The popup receives the finished URL under the url key rather than the raw parameters.
        String url = builder.build().toString();
        JsonObject data = new JsonObject();
        data.addProperty("url", url);

        // A missing isUseEventBus is sent as false, so this key is always present in the data.
        Boolean isUseEventBus = params.getUseEventBus();
        if (isUseEventBus == null) {
            isUseEventBus = false;
        }
        data.addProperty("IS_USE_EVENT_BUS", isUseEventBus);

        String sourcePageType = params.getSourcePageType();
        if (sourcePageType == null) {
            sourcePageType = "";
        }
        data.addProperty("", sourcePageType);

        // Only a WebContainerActivity host is touched. Any other caller navigates without the
        // transparent-popup flag being set.
        WebContainerActivity iWebActivity =
                activity instanceof WebContainerActivity ? (WebContainerActivity) activity : null;
        if (iWebActivity != null) {
            View viewGroup = iWebActivity.contentView;
            if (viewGroup instanceof WebViewActivity) {
                ((WebViewActivity) viewGroup).setHasTransparentPopup(true);
            }
        }
        // Navigation goes by activity class and carries the data object built above, not the
        // incoming JSON.
        ShopeeApplication.getInstance()
                .userComponent
                .navigator()
                .navigateWithData(
                        activity,
                        data,
                        NavigationPath.ofActivity(WebCaptchaPopupActivity.class));
        // The logged message includes the whole data object, URL included.
        SpLoggerHelper.log(
                SpLoggerHelper.INSTANCE,
                "SppAuth-WebCaptcha doHijackedNavigation data=" + data,
                null,
                6);
    }

    @Override
    @NotNull
    public final Class<? extends Activity> getActivityClass() {
        return WebCaptchaPopupActivity.class;
    }

    @Override
    @NotNull
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath("WEB_CAPTCHA_POPUP");
    }

    /**
     * Gson binding for the route JSON. The SerializedName values are the expected JSON keys, and
     * every field is nullable because any key may be absent.
     */
    public static final class CaptchaParams {
        @SerializedName("scene")
        private String scene;

        @SerializedName("appKey")
        private String appKey;

        @SerializedName("sourcePageType")
        private String sourcePageType;

        @SerializedName("isUseEventBus")
        private Boolean isUseEventBus;

        public final String getAppKey() {
            return this.appKey;
        }

        public final String getScene() {
            return this.scene;
        }

        public final String getSourcePageType() {
            return this.sourcePageType;
        }

        public final Boolean getUseEventBus() {
            return this.isUseEventBus;
        }
    }
}
