/*
 * Builds a User-Agent by appending fixed app tags to an incoming value: the store locale (twice,
 * once as locale and once as language), the React bundle version and the app type.
 */
package com.dalveren.app.network.useragent;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.protocol.action.AppType;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class UserAgentHelper {
    private static final String APPVER = "appver=54905";

    @NotNull
    public static String buildUserAgent(String origin) {
        if (origin == null) {
            origin = "";
        }
        // Each tag is added with one leading space, so with a null origin the result would start
        // with a space, which the final trim drops. A non-null origin keeps its own text first,
        // and the trim also strips any whitespace at its ends.
        StringBuilder sb = new StringBuilder(origin);
        List<String> infos = CollectionsKt.listOf(new String[]{
                "Android PayApp",
                "locale=" + ShopeeApplication.getInstance().userComponent.getStoreN().getLocale(),
                APPVER,
                "RNBV=" + ReactManager.getInstance().getBundleVersion(),
                "language=" + ShopeeApplication.getInstance().userComponent.getStoreN().getLocale(),
                "app_type=" + AppType.APP_TYPE_SHOPEEPAY_USER.getValue()
        });
        for (String sub : infos) {
            sb.append(" ").append(sub);
        }
        return StringsKt.trim((CharSequence) sb.toString()).toString();
    }
}
