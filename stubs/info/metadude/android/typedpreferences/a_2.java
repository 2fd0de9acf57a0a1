// Stand-in for TypedPreferences' BooleanPreference (info.metadude.android.typedpreferences, not served),
// under the shrunk names the app uses: fields a (preferences), b (key), c (default); a() reads, b(v) writes.
package info.metadude.android.typedpreferences;

import android.content.SharedPreferences;

public class a_2 {
    public final SharedPreferences a;
    public final String b;
    public final boolean c;

    public a_2(SharedPreferences preferences, String key) {
        this(preferences, key, false);
    }

    public a_2(SharedPreferences preferences, String key, boolean defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    public boolean a() {
        return a.getBoolean(b, c);
    }

    public void b(boolean value) {
        a.edit().putBoolean(b, value).apply();
    }
}
