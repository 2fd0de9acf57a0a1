// Stand-in for TypedPreferences' IntPreference (info.metadude.android.typedpreferences, not served),
// under the shrunk names the app uses: fields a (preferences), b (key), c (default); a() reads, b(v) writes.
package info.metadude.android.typedpreferences;

import android.content.SharedPreferences;

public class b_2 {
    public final SharedPreferences a;
    public final String b;
    public final int c;

    public b_2(SharedPreferences preferences, String key) {
        this(preferences, key, 0);
    }

    public b_2(SharedPreferences preferences, String key, int defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    public int a() {
        return a.getInt(b, c);
    }

    public void b(int value) {
        a.edit().putInt(b, value).apply();
    }
}
