// Stand-in for the app's JSON helper that its shrinker placed in AppCompat's package
// (androidx.appcompat.c): i(json, type) parses with Gson and gives null for empty or unparsable
// input.
package androidx.appcompat;

import android.text.TextUtils;

import com.google.gson.Gson;

public final class c {

    private static final Gson GSON = new Gson();

    private c() {
    }

    public static Object i(String json, Class<?> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Throwable t) {
            return null;
        }
    }
}
