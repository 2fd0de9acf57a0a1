/*
 * Int-typed Preference2 that maps reads and writes to SharedPreferences getInt and putInt.
 */
package com.lansaria.prettysharedpreferences;

import android.content.SharedPreferences;

public final class IntPreference<T extends PreferenceStore> extends Preference2 {

    public IntPreference(PreferenceStore store, SharedPreferences preferences, String key) {
        super(store, preferences, key);
    }

    @Override
    public final Object read(String key, Object defaultValue, SharedPreferences sp) {
        // A null defaultValue throws here on unboxing, and a non-Integer one throws on the cast.
        return sp.getInt(key, (Integer) defaultValue);
    }

    @Override
    public final void write(SharedPreferences.Editor editor, String key, Object value) {
        editor.putInt(key, (Integer) value);
    }

}
