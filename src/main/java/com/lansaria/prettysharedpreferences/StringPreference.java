/*
 * String-typed Preference2 whose reads pass through the overridable getString hook, so a subclass
 * can change how stored text is returned.
 */
package com.lansaria.prettysharedpreferences;

import android.content.SharedPreferences;

public class StringPreference<T extends PreferenceStore> extends Preference2<String, T> {

    public StringPreference(T store, SharedPreferences preferences, String key) {
        super(store, preferences, key);
    }

    @Override
    public Object read(String key, Object defaultValue, SharedPreferences sp) {
        return getString(sp, key, (String) defaultValue);
    }

    public String getString(SharedPreferences sp, String key, String defaultValue) {
        // SharedPreferences.getString accepts a null default, so get(null) returns null for a
        // missing key.
        return sp.getString(key, defaultValue);
    }

    @Override
    public void write(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }


}
