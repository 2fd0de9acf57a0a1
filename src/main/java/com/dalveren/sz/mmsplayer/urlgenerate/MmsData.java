/*
 * Holds one video's media description and its playable encodings, built either from a React Native
 * bridge map or from an org.json object. Each createMmsData overload fills the top-level fields.
 * It then turns the default_format entry, the formats array and the extend_formats map of arrays
 * into Format objects through the matching createFormat overload. Both paths log and swallow any
 * exception, so callers always get an MmsData back, possibly only partly filled. On absent keys
 * the bridge path leaves strings null, while the JSON path gets empty strings from optString and
 * NaN for a missing fps.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Public fields double as the Gson shape: UrlGeneratorImpl serializes the whole object with Gson
 * and passes that JSON to the MMS data manager, so renaming a field changes what the manager
 * receives.
 */
@Keep
public class MmsData implements Serializable {

    public String vid;

    public String mms_key;

    public int duration;

    public long create_time;

    public long update_time;

    /**
     * Null when the source had no formats array; otherwise holds only the entries that produced a
     * Format, in source order.
     */
    public List<Format> formats;

    /**
     * Stays null when the source lacks default_format or it is not a map or object.
     */
    public Format default_format;

    /**
     * Serialized by Gson under the key ab_test, matching the key both parsers read.
     */
    @SerializedName("ab_test")
    public String abTest;

    /**
     * A key is present only when its array produced at least one Format, so an empty array leaves
     * the key out entirely.
     */
    public HashMap<String, List<Format>> extend_formats;

    /**
     * One encoding of the video; fields the source lacks keep 0, null or, on the JSON path, an
     * empty string.
     */
    @Keep
    public static class Format implements Serializable {

        public int format;

        public String defn;

        public String profile;

        public String path;

        public String url;

        public int width;

        public int height;

        public int bitrate;

        public int abitrate;

        public float fps;

        public int size;

        public long update_time;

        @Override
        public String toString() {
            return "Format{" +
                    "format=" + format +
                    ", defn='" + defn + '\'' +
                    ", profile='" + profile + '\'' +
                    ", path='" + path + '\'' +
                    ", url='" + url + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", bitrate=" + bitrate +
                    ", abitrate=" + abitrate +
                    ", fps=" + fps +
                    ", size=" + size +
                    ", update_time=" + update_time +
                    '}';
        }
    }

    /**
     * Returns null only for a null map. A failing read is logged and stops the fill, but the
     * partly filled Format is still returned, with later fields left at their defaults.
     */
    private static Format createFormat(ReadableMap data) {
        Format format = null;
        if (data != null) {
            format = new Format();
            try {
                format.defn = getRnString(data, "defn");
                format.format = getRnInt(data, "format");
                format.width = getRnInt(data, "width");
                format.height = getRnInt(data, "height");
                format.path = getRnString(data, "path");
                format.profile = getRnString(data, "profile");
                format.url = getRnString(data, "url");
                format.abitrate = getRnInt(data, "abitrate");
                format.bitrate = getRnInt(data, "bitrate");
                format.size = getRnInt(data, "size");
                // Bridge numbers arrive as doubles: fps is narrowed to float and update_time
                // truncated toward zero, so 1700000000.9 becomes 1700000000.
                format.fps = (float)getRnDouble(data, "fps");
                format.update_time = (long)getRnDouble(data, "update_time");
            } catch (Exception e) {
                MmsLogger.errorWithThrowable(e, "#createFormat");
            }
        }

        return format;
    }

    /**
     * Never returns null. A null map makes the first hasKey call throw, which is logged and leaves
     * an empty MmsData; a failure midway keeps whatever was set before it.
     */
    public static MmsData createMmsData(ReadableMap data) {
        MmsData mmsData = new MmsData();
        try {
            mmsData.vid = getRnString(data, "vid");
            mmsData.mms_key = getRnString(data, "mms_key");
            mmsData.duration = getRnInt(data, "duration");
            mmsData.abTest = getRnString(data, "ab_test");

            // Read as doubles and truncated to long; left at 0 when the key is absent.
            if (data.hasKey("create_time")) {
                mmsData.create_time = (long)data.getDouble("create_time");
            }
            if (data.hasKey("update_time")) {
                mmsData.update_time = (long)data.getDouble("update_time");
            }
            if (data.hasKey("default_format")) {
                mmsData.default_format = createFormat(data.getMap("default_format"));
            }
            if (data.hasKey("formats")) {
                ReadableArray formats = data.getArray("formats");
                if (formats != null) {
                    // Presized to the array length, but entries whose map is null are skipped, so
                    // the list can end shorter.
                    mmsData.formats = new ArrayList<>(formats.size());
                    for (int i = 0; i < formats.size(); i++) {
                        Format format = createFormat(formats.getMap(i));
                        if (format != null) {
                            mmsData.formats.add(format);
                        }
                    }
                }
            }
            if (data.hasKey("extend_formats")) {
                ReadableMap extend_formats = data.getMap("extend_formats");
                if (extend_formats != null) {
                    mmsData.extend_formats = new HashMap<>();
                    ReadableMapKeySetIterator it = extend_formats.keySetIterator();
                    while (it.hasNextKey()) {
                        String key = it.nextKey();
                        ReadableArray formats = extend_formats.getArray(key);
                        if (formats != null) {
                            List<Format> formatList = new ArrayList<>();
                            for (int i = 0; i < formats.size(); i++) {
                                Format format = createFormat(formats.getMap(i));
                                if (format != null) {
                                    formatList.add(format);
                                    // put runs after every added Format with the same list object,
                                    // so repeat puts are harmless and the key only appears once
                                    // something was added.
                                    mmsData.extend_formats.put(key, formatList);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MmsLogger.errorWithThrowable(e, "#createMms");
        }

        return mmsData;
    }

    /**
     * An absent key yields 0.0; a present key goes through the typed getter, which decides what a
     * type mismatch does.
     */
    private static double getRnDouble(@NonNull ReadableMap data, @NonNull String key) {
        return data.hasKey(key) ? data.getDouble(key) : 0.0D;
    }

    /**
     * An absent key yields 0, which callers cannot tell apart from a real 0.
     */
    private static int getRnInt(@NonNull ReadableMap data, @NonNull String key) {
        return data.hasKey(key) ? data.getInt(key) : 0;
    }

    /**
     * An absent key yields null, whereas the JSON path yields an empty string in that case.
     */
    private static String getRnString(@NonNull ReadableMap data, @NonNull String key) {
        return data.hasKey(key) ? data.getString(key) : null;
    }

    /**
     * Leaves out abTest and update_time, and prints an empty string when formats is null.
     */
    @Override
    public String toString() {
        return "MmsData{" +
                "vid='" + vid + '\'' +
                ", mms_key=" + mms_key +
                ", duration=" + duration +
                ", create_time=" + create_time +
                ", formats=" + (formats != null ? formats.toString() : "") +
                ", default_format=" + default_format +
                ", extend_formats='" + extend_formats + '\'' +
                '}';
    }

    /**
     * The opt getters never throw on absent keys: missing strings become empty, missing ints 0, a
     * missing fps becomes NaN, and a missing update_time ends as 0 because casting NaN to long
     * gives 0.
     */
    private static Format createFormat(JSONObject data) {
        Format format = null;
        if (data != null) {
            format = new Format();
            try {
                format.defn = data.optString("defn");
                format.format = data.optInt("format");
                format.width = data.optInt("width");
                format.height = data.optInt("height");
                format.path = data.optString("path");
                format.profile = data.optString("profile");
                format.url = data.optString("url");
                format.abitrate = data.optInt("abitrate");
                format.bitrate = data.optInt("bitrate");
                format.size = data.optInt("size");
                format.fps = (float) data.optDouble("fps");
                format.update_time = (long)data.optDouble("update_time");
            } catch (Exception e) {
                MmsLogger.errorWithThrowable(e, "#createFormat");
            }
        }

        return format;
    }

    /**
     * A null object throws on the first opt call, which is logged and gives an empty MmsData.
     * Missing timestamps read as 0 through optLong.
     */
    public static MmsData createMmsData(JSONObject data) {
        MmsData mmsData = new MmsData();
        try {
            mmsData.vid = data.optString("vid");
            mmsData.mms_key = data.optString("mms_key");
            mmsData.duration = data.optInt("duration");
            mmsData.abTest = data.optString("ab_test");
            mmsData.create_time = data.optLong("create_time");
            mmsData.update_time = data.optLong("update_time");
            mmsData.default_format = createFormat(data.optJSONObject("default_format"));
            JSONArray arrayFormats = data.optJSONArray("formats");
            if (arrayFormats != null) {
                mmsData.formats = new ArrayList<>(arrayFormats.length());
                for (int i = 0; i < arrayFormats.length(); i++) {
                    // optJSONObject yields null for a non-object entry, createFormat turns that
                    // into null, and the loop skips it.
                    Format format = createFormat(arrayFormats.optJSONObject(i));
                    if (format != null) {
                        mmsData.formats.add(format);
                    }
                }
            }

            JSONObject extendFormats = data.optJSONObject("extend_formats");
            if (extendFormats != null) {
                mmsData.extend_formats = new HashMap<>();
                for (Iterator<String> it = extendFormats.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONArray formats = extendFormats.optJSONArray(key);
                    if (formats != null) {
                        List<Format> formatList = new ArrayList<>();
                        for (int i = 0; i < formats.length(); i++) {
                            Format format = createFormat(formats.optJSONObject(i));
                            if (format != null) {
                                formatList.add(format);
                                mmsData.extend_formats.put(key, formatList);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MmsLogger.errorWithThrowable(e, "#createMms");
        }

        return mmsData;
    }
}
