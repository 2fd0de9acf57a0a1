package android.support.v4.media.session;

import com.google.gson.JsonObject;

/**
 * Shrunk JSON helper: callers build a tracking or event payload that starts with one property and
 * add the rest to the object it returns.
 */
public final class JsonObjects {
    private JsonObjects() {
    }

    public static JsonObject b(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }
}
