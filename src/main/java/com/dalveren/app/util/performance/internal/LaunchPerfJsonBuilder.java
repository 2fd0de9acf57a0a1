/*
 * Turns launch-performance measurements into a JSON string with dimensions, values and commons
 * sections. Dimension strings and numeric values arrive as the two lists of a pair. Each entry is
 * named by its position in the fixed key lists, so the lists must be written in the same order as
 * those keys.
 */
package com.dalveren.app.util.performance.internal;

import app.text.StringFormatter;

import com.google.gson.JsonObject;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LaunchPerfJsonBuilder {

    /**
     * Nine dimension names, matched to the pair's first list by index; reordering or inserting a
     * key here renames every later entry.
     */
    public static final List<String> dimensionKeys = CollectionsKt.listOf("dimensionJson", "launchWithCache", "homepageBackground", "launchType", "launchCallType", "collectReason", "cacheLayoutId", "remoteLayoutId", "homepageInActive");
    /**
     * Twelve value names, matched to the pair's second list by index in the same way.
     */
    public static final List<String> valueKeys = CollectionsKt.listOf("launchLocalTemplateTime", "launchBeTemplateTime", "launchLocalTemplateHomeImageTime", "launchBETemplateHomeImageTime", "image", "is_dd_BE_returned", "is_dd_cache", "clickIconCacheLayoutTime", "shopeeLaunchTimeTickTask", "userInteractTime", "homePageBindingCacheStatus", "useSystemClock");

    // Entries beyond the known keys are stored under generated "newDimension"/"newValue" keys.
    @NotNull
    public static String buildPayload(Pair pair, @NotNull JsonObject jsonObject) {
        int i;
        String str = "";
        // A null pair yields an empty string, not an empty JSON object.
        if (pair != null) {
            List<String> list = (List) pair.getFirst();
            List metricValues = (List) pair.getSecond();
            JsonObject dimensions = new JsonObject();
            JsonObject values = new JsonObject();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                if (index < dimensionKeys.size()) {
                    dimensions.addProperty(dimensionKeys.get(index), list.get(index));
                } else {
                    dimensions.addProperty(StringFormatter.format("newDimension", index), list.get(index));
                }
            }
            int valueCount = metricValues.size();
            for (i = 0; i < valueCount; i++) {
                if (i < valueKeys.size()) {
                    // Each value is cast to Number, so a non-numeric element throws
                    // ClassCastException.
                    values.addProperty(valueKeys.get(i), (Number) metricValues.get(i));
                } else {
                    values.addProperty(StringFormatter.format("newValue", i), (Number) metricValues.get(i));
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("dimensions", dimensions);
            payload.add("values", values);
            // Empty input lists still produce the sections, as empty dimensions or values objects.
            payload.add("commons", jsonObject);
            String result = payload.toString();
            return result;
        }
        return str;
    }

}
