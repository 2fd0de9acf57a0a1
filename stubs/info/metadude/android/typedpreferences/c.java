// Stand-in for TypedPreferences' LongPreference (info.metadude.android.typedpreferences, not served),
// under the shrunk names the app uses: fields a (preferences), b (key), c (default); a(v) writes, b() reads.
package info.metadude.android.typedpreferences;

import android.content.SharedPreferences;

public class c {
    public final SharedPreferences a;
    public final String b;
    public final long c;

    public c(SharedPreferences preferences, String key) {
        this(preferences, key, 0L);
    }

    public c(SharedPreferences preferences, String key, long defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    public void a(long value) {
        a.edit().putLong(b, value).apply();
    }

    public long b() {
        return a.getLong(b, c);
    }
}
