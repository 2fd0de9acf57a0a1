// Stand-in for TypedPreferences' StringPreference (info.metadude.android.typedpreferences, not served),
// under the shrunk names the app uses: fields a (preferences), b (key), c (default); a() reads, b(v) writes.
package info.metadude.android.typedpreferences;

import android.content.SharedPreferences;

public class d {
    public final SharedPreferences a;
    public final String b;
    public final String c;

    public d(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    public d(SharedPreferences preferences, String key, String defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    public String a() {
        return a.getString(b, c);
    }

    public void b(String value) {
        a.edit().putString(b, value).apply();
    }
}
