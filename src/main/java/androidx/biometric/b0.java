// The app's own helper class that its shrinker placed in androidx.biometric's package (it is no
// part of AndroidX Biometric): the tail of the generated toString() of the app's data classes
// (the last int field and the closing bracket), and a boolean preference written at once.
package androidx.biometric;

import android.content.SharedPreferences;

public final class b0 {

    private b0() {
    }

    /** Appends the value and the closing character and returns the whole text. */
    public static String b(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** Stores the flag under the key (applied in the background). */
    public static void e(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
