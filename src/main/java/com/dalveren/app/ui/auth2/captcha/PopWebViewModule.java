package com.dalveren.app.ui.auth2.captcha;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.navigator.options.PopOption;
import com.dalveren.web.sdk.bridge.protocol.navigation.PopWebViewRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.NotNull;

/**
 * The page's popWebView call: closes the web page (count pages, at least one) through the app's
 * navigator and hands the page's data, a JSON object in text, back to the screen below.
 */
public final class PopWebViewModule extends com.dalveren.web.sdk.bridge.module.navigation.PopWebViewModule {

    public final Activity activity;

    public PopWebViewModule(@NotNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onBridgeCalled(PopWebViewRequest request) {
        JsonObject result = new JsonObject();
        int count = 1;
        if (request != null) {
            String data = request.getData();
            if (!TextUtils.isEmpty(data)) {
                try {
                    JsonElement parsed = JsonParser.parseString(data);
                    if (parsed.isJsonObject()) {
                        result = parsed.getAsJsonObject();
                    }
                } catch (JsonParseException e) {
                    // The page is closed without a result.
                }
            }
            count = Math.max(1, request.getCount());
        }
        ShopeeApplication.getInstance().userComponent.navigator().pop(activity, result, new PopOption(count));
    }
}
