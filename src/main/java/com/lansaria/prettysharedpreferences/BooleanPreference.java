/*
 * Boolean-typed Preference2 that reads and writes its value through the SharedPreferences boolean
 * accessors.
 */
package com.lansaria.prettysharedpreferences;

import android.content.SharedPreferences;

public final class BooleanPreference<T extends PreferenceStore> extends Preference2 {

    public BooleanPreference(PreferenceStore owner, SharedPreferences preferences, String key) {
        super(owner, preferences, key);
    }

    @Override
    public final Object read(String key, Object defaultValue, SharedPreferences sp) {
        // defaultValue must be a non-null Boolean: a null fails on unboxing, and any other type
        // fails the cast.
        return sp.getBoolean(key, (Boolean) defaultValue);
    }

    @Override
    public final void write(SharedPreferences.Editor editor, String key, Object value) {
        editor.putBoolean(key, (Boolean) value);
    }

}
