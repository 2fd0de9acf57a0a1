/*
 * Builds the intent that opens the web page screen, and for http or https URLs may also schedule a
 * background preload of offline content. createWebPageIntent checks the URL and the offline
 * config, then calls preload, which reads the bizId, bundle and directory from the URL's query
 * before handing a PreloadTask to Dispatcher2. The intent is returned whether or not a preload is
 * scheduled.
 */
package com.dalveren.app.util;

import app.text.MessageFormatter;

import android.content.Context;
import android.net.Uri;

import com.dalveren.app.offline.Dispatcher2;
import com.dalveren.app.offline.config.OfflineCcmsConfig;
import com.dalveren.app.offline.model.OfflineQueryParams;
import com.dalveren.app.offline.preload.PagePreloader;
import com.dalveren.app.offline.preload.PreloadTask;
import com.dalveren.app.ui.webview.WebPageActivity_;

import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;

public final class WebPageIntents {

    public static WebPageActivity_.WebPageIntentBuilder createWebPageIntent(Context context, String url) {
        // Null, empty and non-http(s) URLs skip the preload checks but still get an intent.
        if (url != null && !url.isEmpty() && (url.startsWith("http://") || url.startsWith("https://"))) {
            final PagePreloader preloader = PagePreloader.Companion.getInstance();
            if (OfflineCcmsConfig.isOfflineEnabled()) {
                CcmsConfigManager cfg = OfflineCcmsConfig.getConfigManager();
                // A null config manager is treated as the switch being off, and a missing switch
                // defaults to false.
                if (cfg == null ? Boolean.FALSE : Boolean.valueOf(cfg.getBooleanConfig("spp_web_offline", "web_offline_preload_switch", false))) {
                    preload(url, preloader);
                }
            }
        }
        WebPageActivity_.WebPageIntentBuilder builder = new WebPageActivity_.WebPageIntentBuilder(context);
        builder.get().putExtra("url", url);
        long currentTimeMillis = System.currentTimeMillis();
        // Records when the intent was built, in epoch milliseconds.
        builder.get().putExtra("userClickTime", currentTimeMillis);
        return builder;
    }

    // Schedules a preload of the offline bundle described by the URL's query parameters.
    private static void preload(String url, PagePreloader preloader) {
        Uri uri;
        {
            Object value;
            // A parse that throws is wrapped as a Kotlin Result failure and then turned into null,
            // so the preload is silently skipped.
            try {
                value = Uri.parse(url);
            } catch (Throwable th) {
                value = ResultKt.createFailure(th);
            }
            uri = (Uri) (value instanceof Result.Failure ? null : value);
        }
        if (uri != null) {
            final OfflineQueryParams offlineQueryParams;
            // Opaque URIs such as "mailto:a" have no readable query, so they get a null bizId and
            // nothing is scheduled.
            if (!uri.isHierarchical()) {
                offlineQueryParams = new OfflineQueryParams(null, 0);
            } else {
                String bizIdParam = uri.getQueryParameter("__shp_owp_bizid");
                String dynamicParam = uri.getQueryParameter("dynamic");
                Integer dynamic;
                int dynamicValue;
                // A missing or non-numeric "dynamic" value, for example "abc", becomes 0.
                if (dynamicParam != null && (dynamic = kotlin.text.StringsKt.toIntOrNull(dynamicParam)) != null) {
                    dynamicValue = dynamic;
                } else {
                    dynamicValue = 0;
                }
                offlineQueryParams = new OfflineQueryParams(bizIdParam, dynamicValue);
            }
            String bizId = offlineQueryParams.getBizId();
            // Without a bizId no task is posted.
            if (bizId != null) {
                String queryParameter = uri.getQueryParameter("__offline_bundle");
                String bundlePage = null;
                if (queryParameter != null) {
                    // Slashes are trimmed from both ends, so "/shop/" becomes "shop". A value made
                    // only of slashes leaves an empty string, and no bundle page is set.
                    String bundle = kotlin.text.StringsKt.trim(queryParameter, '/');
                    if (bundle != null && bundle.length() > 0) {
                        Set offlineTypes = kotlin.collections.CollectionsKt.toSet(OfflineCcmsConfig.getConfigList("web_offline_preload_file_types"));
                        // An empty configured list falls back to the default offline types.
                        if (offlineTypes.isEmpty()) offlineTypes = OfflineCcmsConfig.offlineTypes;
                        // A bundle page is set only when "html" is allowed. With a case-sensitive
                        // suffix check, "shop" becomes "shop.html" and "page.htm" stays as it is.
                        if (offlineTypes.contains("html")) {
                            if (!kotlin.text.StringsKt.endsWith(bundle, ".html", false) && !kotlin.text.StringsKt.endsWith(bundle, ".htm", false)) {
                                bundlePage = MessageFormatter.concat(bundle, ".html");
                            } else {
                                bundlePage = bundle;
                            }
                        }
                    }
                }
                String preloadDir = null;
                String preloadDirParam = uri.getQueryParameter("__offline_preload_dir");
                if (preloadDirParam != null) {
                    // Trimmed the same way; an empty result leaves preloadDir null.
                    String str = kotlin.text.StringsKt.trim(preloadDirParam, '/');
                    if (str != null && str.length() > 0) {
                        preloadDir = str;
                    }
                }
                // bundlePage and preloadDir may still be null when the task is built.
                Dispatcher2.postWorker(new PreloadTask(preloader, bizId, bundlePage, preloadDir));
            }
        }
    }
}
