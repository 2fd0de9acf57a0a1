/*
 * Turns an issue JSON object into an IssueRangeDto. The "regios" array becomes an array of region
 * strings, and the "app_version" and "rn_version" strings are split into Range pairs by
 * parseRange. A missing key yields an empty region array or a null range.
 */
package com.dalveren.app.safemode.data.api.serialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonDeserializationContext;
import com.dalveren.app.safemode.data.model.IssueRangeDto;
import com.dalveren.app.safemode.data.model.Range;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class IssueLimitDeserializer implements JsonDeserializer<IssueRangeDto> {
    // Splits "from-to"; a value without a second part is used for both ends
    public static Range parseRange(@Nullable String versionRange) {
        // Null in gives null out, which is how an absent version key reaches IssueRangeDto as a
        // null range.
        if (versionRange == null) {
            return null;
        }
        // "1.2-1.5" splits into Range("1.2", "1.5"), and a bare "1.2" gives Range("1.2", "1.2").
        // Only the first two parts are used, so "1-2-3" gives Range("1", "2").
        List parts = StringsKt.split(versionRange, new String[]{"-"}, false, 0);
        return new Range(
                (String) parts.get(0),
                parts.size() > 1 ? (String) parts.get(1) : (String) parts.get(0));
    }

    @Override
    public IssueRangeDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson's getAsJsonObject throws when the element is not a JSON object, so a non-object
        // issue entry fails the whole parse.
        JsonObject obj = json.getAsJsonObject();
        String[] countries;
        JsonArray supportedCountries = obj.getAsJsonArray("regios");
        int len;
        // An absent "regios" key yields length 0, so the loop is skipped and an empty array is
        // returned.
        if (supportedCountries != null) {
            len = supportedCountries.size();
        } else {
            len = 0;
        }
        countries = new String[len];
        for (int i = 0; i < len; i++) {
            String region;
            if (supportedCountries != null) {
                JsonElement element = supportedCountries.get(i);
                // A slot falls back to an empty string whenever no element or string is available,
                // so the countries array never holds null.
                if (element != null) {
                    region = element.getAsString();
                    if (region == null) {
                        region = "";
                    }
                } else {
                    region = "";
                }
            } else {
                region = "";
            }
            countries[i] = region;
        }
        String appVersionRange;
        String rnVersionRange;
        Range appRange;
        Range rnRange;
        JsonElement versionElement = obj.get("app_version");
        // obj.get returns null for an absent key, which leads to a null range here.
        if (versionElement != null) {
            appVersionRange = versionElement.getAsString();
        } else {
            appVersionRange = null;
        }
        versionElement = obj.get("rn_version");
        if (versionElement != null) {
            rnVersionRange = versionElement.getAsString();
        } else {
            rnVersionRange = null;
        }
        appRange = parseRange(appVersionRange);
        rnRange = parseRange(rnVersionRange);
        // The constructor takes the countries first, then rnRange, then appRange, which is the
        // reverse of the order in which the two ranges were parsed.
        return new IssueRangeDto(countries, rnRange, appRange);
    }
}
