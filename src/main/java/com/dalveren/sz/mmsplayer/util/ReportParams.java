/*
 * Collects report parameters in a map keyed by name and serializes them to JSON with Gson.
 */
package com.dalveren.sz.mmsplayer.util;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.HashMap;

public final class ReportParams {
    @NonNull
    public final HashMap<String, Object> params = new HashMap<>();

    public final void setFormat(@NonNull Integer value) {
        String stringKey = "format";
        params.put(stringKey, value);
    }

    /**
     * Builds a new Gson on each call. Any Throwable during serialization is logged and turned into
     * a null return, so callers must handle a null string.
     */
    public final String toJson() {
        try {
            Gson gson = new Gson();
            Object object = params;
            return gson.toJson(object);
        } catch (Throwable e) {
            StringBuilder stringBuilder = new StringBuilder();
            String stringValue = "toJson, e = ";
            stringBuilder.append(stringValue);
            stringBuilder.append(e);
            String str = stringBuilder.toString();
            MmsLogger.error(str, e);
            return null;
        }
    }
}
