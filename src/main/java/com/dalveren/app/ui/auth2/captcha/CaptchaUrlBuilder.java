/*
 * Builds and opens traffic-verification web pages. openVerifyPage adds fixed query parameters to a
 * verify URL, plus the scene and, when given, the anti-bot tracking id. showErrorPage reads a
 * custom domain from remote config, falling back to a default base. It appends the error path and
 * then adds the response's tracking id, login flag and report extra info as query parameters. Both
 * methods open the finished URL through a Navigator created for the given activity.
 */
package com.dalveren.app.ui.auth2.captcha;

import android.app.Activity;
import android.net.Uri;

import app.common.text.StringUtils;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.captcha.VerifyTrafficResponse;
import com.dalveren.app.util.AppConfig;
import com.dalveren.app.util.Navigator;
import com.dalveren.luban.base.gson.SafeJsonKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CaptchaUrlBuilder
{
    public static final void openVerifyPage(@NotNull final Activity activity, @NotNull final String scene, final String antiBotTrackingId) {
        final Navigator navigator = new Navigator(activity);
        final List<String> supportedLanguages = AppConfig.supportedLanguages;
        final Uri.Builder builder = Uri.parse("https://store.example/verify/traffic").buildUpon();
        // Each appendQueryParameter returns the same builder, so later appends through
        // queryParameter change builder, which is what gets built below.
        final Uri.Builder queryParameter = builder.appendQueryParameter("__mobile__", "1").appendQueryParameter("client_id", "2").appendQueryParameter("is_initial", "true").appendQueryParameter("scene", scene).appendQueryParameter("app_key", "PDP.APP");
        // A null tracking id leaves out the parameter entirely rather than sending an empty value.
        if (antiBotTrackingId != null) {
            queryParameter.appendQueryParameter("anti_bot_tracking_id", antiBotTrackingId);
        }
        navigator.openUrl(builder.build().toString());
    }
    
    public static final void showErrorPage(@NotNull final Activity activity, @NotNull final VerifyTrafficResponse verifyTrafficResponse) throws UnsupportedEncodingException {
        final Navigator navigator = new Navigator(activity);
        // The config lookup falls back to an empty JSON object, so an absent config leaves
        // custom_domain unset and takes the empty-domain branch.
        String customDomain = SafeJsonKt.getStringOrDefault(ShopeeApplication.getInstance().userComponent.configManager().getConfig("spp_app_config", "security_anti_crawler_config", "{}"), "custom_domain");
        // An empty domain uses the default base, which already ends in '/'.
        if (customDomain.length() == 0) {
            final List<String> supportedLanguages = AppConfig.supportedLanguages;
            customDomain = "https://store.example/";
        }
        else {
            customDomain = StringUtils.ensureSuffix(customDomain, '/');
        }
        final Uri.Builder appendQueryParameter = Uri.parse(customDomain + "verify/traffic/error").buildUpon().appendQueryParameter("__mobile__", "1");
        final String trackingId = verifyTrafficResponse.getTrackingId();
        String trackingIdOrEmpty;
        if ((trackingIdOrEmpty = trackingId) == null) {
            trackingIdOrEmpty = "";
        }
        // A null tracking id is sent as an empty string; both values pass through URLEncoder with
        // UTF-8, which is where the declared UnsupportedEncodingException comes from.
        navigator.openUrl(appendQueryParameter.appendQueryParameter("tracking_id", URLEncoder.encode(trackingIdOrEmpty, "UTF-8")).appendQueryParameter("is_logged_in", String.valueOf(verifyTrafficResponse.isLoggedIn())).appendQueryParameter("report_extra_info", URLEncoder.encode(verifyTrafficResponse.getReportExtraInfo(), "UTF-8")).build().toString());
    }
}
