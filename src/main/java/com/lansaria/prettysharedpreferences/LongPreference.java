/*
 * Long-typed Preference2 that maps reads and writes to SharedPreferences getLong and putLong.
 */
package com.lansaria.prettysharedpreferences;

import android.content.SharedPreferences;

public final class LongPreference<T extends PreferenceStore> extends Preference2 {

    public LongPreference(PreferenceStore store, SharedPreferences preferences, String key) {
        super(store, preferences, key);
    }

    @Override
    public final Object read(String key, Object defaultValue, SharedPreferences sp) {
        // A null defaultValue throws here on unboxing, and a non-Long one throws on the cast.
        return sp.getLong(key, (Long) defaultValue);
    }

    @Override
    public final void write(SharedPreferences.Editor editor, String key, Object value) {
        editor.putLong(key, (Long) value);
    }

}
