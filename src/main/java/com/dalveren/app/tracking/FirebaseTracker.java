/*
 * Sends events to Firebase Analytics. logEvent2 serializes the params map to a Gson JSON tree, and
 * jsonToBundle converts that tree recursively into an Android Bundle. The bundle is then either
 * logged at once or queued until FirebaseFinishNotifier reports that setup has finished.
 * getExcludedEvents lists the names the dispatcher must not forward here.
 */
package com.dalveren.app.tracking;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apm.LuBanMgr;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.util.firebase.FirebaseFinishNotifier;
import com.dalveren.app.util.firebase.LogEventAction;
import com.dalveren.app.web.WebRegister;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class FirebaseTracker implements EventTracker {
    /**
     * Copies every entry of root into bundle and recurses for nested objects. JsonNull values
     * match no branch, so their keys are absent from the bundle.
     */
    public static void jsonToBundle(Bundle bundle, JsonObject root) {
        for (Map.Entry entry: root.entrySet()) {
            String key = (String) entry.getKey();
            JsonElement value = root.get(key);

            if (value instanceof JsonObject) {
                Bundle valueBundle = new Bundle();
                jsonToBundle(valueBundle, value.getAsJsonObject());
                bundle.putBundle(key, valueBundle);

            } else if (value instanceof JsonArray) {
                JsonArray array = value.getAsJsonArray();
                // Array elements that are objects become filled Bundles, while primitives and
                // nulls become empty Bundles, so the list length always matches the JSON array
                // length.
                ArrayList<Bundle> arrayList = new ArrayList<>();

                for (JsonElement element: array) {
                    Bundle elementBundle = new Bundle();
                    if (element instanceof JsonObject) {
                        jsonToBundle(elementBundle, element.getAsJsonObject());
                    }
                    arrayList.add(elementBundle);
                }

                bundle.putParcelableArrayList(key, arrayList);

            } else if (value instanceof JsonPrimitive) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();

                try {
                    if (primitive.isString()) {
                        bundle.putString(key, primitive.getAsString());
                    }
                    else if (primitive.isBoolean()) {
                        bundle.putBoolean(key, primitive.getAsBoolean());
                    }
                    else if (primitive.isNumber()) {
                        // For 42 the string parses as a long. For 3.5, Long.parseLong throws and
                        // the value is stored as the double 3.5. Values outside the long range
                        // also fall back to double.
                        String number = primitive.getAsNumber().toString();

                        // Integral numbers go in as long, everything else as double
                        try {
                            bundle.putLong(key, Long.parseLong(number));
                        } catch (NumberFormatException e) {
                            bundle.putDouble(key, Double.parseDouble(number));
                        }
                    }
                } catch (Throwable e) {
                    // A conversion error on one primitive is reported as non-fatal, and the loop
                    // continues with the next key.
                    LuBanMgr.getNonFatalTracker().report(e);
                }
            }
        }
    }

    @Override
    public final void logEvent2(String name, Map<String, Object> params) {
        // Stays empty when params is null. If conversion throws, the event is still logged with
        // whatever was copied before the failure.
        Bundle eventBundle = new Bundle();
        if (params != null) {
            try {
                // toJsonTree converts the map to JSON first, so nested maps and lists reach
                // jsonToBundle as objects and arrays.
                jsonToBundle(eventBundle, WebRegister.GSON.toJsonTree(params).getAsJsonObject());
            } catch (Exception e) {
                AppLogger.d(e);
            }
        }

        // Before Firebase setup finishes, the event is not sent. It is wrapped in a LogEventAction
        // and registered as a callback on the notifier.
        if (FirebaseFinishNotifier.isFinished()) {
            FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).a.zzx(name, eventBundle);
        } else {
            FirebaseFinishNotifier.addCallback(new LogEventAction(name, eventBundle));
        }
    }

    @NonNull
    @Override
    public final Set<String> getExcludedEvents() {
        // Builds a new set on each call. Matching in the dispatcher is exact and case-sensitive,
        // so Share and share are separate entries.
        return SetsKt.setOf(
                "OrderPlaced",
                "ProductView",
                "AND_TMS_EVENT_SUCCESSFUL",
                "AND_ADS_EVENT_SUCCESSFUL",
                "AppOpened",
                "ViewListing",
                "Search",
                "client_stats_server_return_error",
                "scroll",
                "bt_app_memory_warning",
                "rn_bundle_background_update_by_bg_fetch",
                "app_update",
                "view_search_results",
                "remove_from_cart",
                "app_exception",
                "os_update",
                "wk_web_view_process_terminate",
                "dynamicFeatureDownloadFailure",
                "app_clear_data",
                "shopeepay_biometric_settings_setup",
                "video_progress",
                "video_start",
                "AND_ADS_FETCH_COOKIE_FAILED",
                "OPPO_PRE_INSTALL",
                "Share",
                "share",
                "ProductComment");
    }
}
