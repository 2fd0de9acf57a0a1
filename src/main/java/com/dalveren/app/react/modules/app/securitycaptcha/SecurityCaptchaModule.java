/*
 * React Native module registered as "GASecurityCaptcha" that tells JS whether the current screen
 * is a traffic-verification web page. isOnCaptcha reads the current activity from the
 * application's session holder and answers true only when it is a WebPageActivity whose page URL
 * contains "verify/traffic". The answer goes back as JSON of an ApiResult wrapping a
 * CaptchaResult. Any exception during the lookup resolves a plain failure instead, so the promise
 * is resolved on both paths.
 */
package com.dalveren.app.react.modules.app.securitycaptcha;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.web2.WebPageActivity;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "GASecurityCaptcha")
public final class SecurityCaptchaModule extends CompatReactContextBaseJavaModule {

    @NotNull
    public static final String NAME = "GASecurityCaptcha";
    @NotNull
    public static final SecurityCaptchaCompanion Companion = new SecurityCaptchaCompanion();

    public SecurityCaptchaModule(ReactApplicationCompatContext reactContext) {
        super(reactContext);
    }

    @Override
    @NotNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public final void isOnCaptcha(@NotNull String data, @NotNull Promise promise) {
        ApiResult result;
        try {
            Activity activity = ShopeeApplication.getInstance().sessionHolder.getActivityState().currentActivity;
            // The substring test is case-sensitive, since ignoreCase is false; a null or non-web
            // activity fails instanceof and gives false. For example, a URL ending in
            // "/verify/traffic?x=1" gives true, while "/Verify/Traffic" gives false.
            boolean onCaptcha = (activity instanceof WebPageActivity) && StringsKt.contains(((WebPageActivity) activity).getPageUrl(), "verify/traffic", false);
            result = ApiResult.successWithData(new CaptchaResult(onCaptcha));
            promise.resolve(NavigatorJson.gson.toJson(result));
        } catch (Exception e) {
            result = ApiResult.failure();
            promise.resolve(NavigatorJson.gson.toJson(result));
        }
    }

    public static final class SecurityCaptchaCompanion {}
}
