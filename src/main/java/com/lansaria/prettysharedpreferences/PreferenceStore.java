/*
 * Owns one lazily created SharedPreferences editor that every preference it hands out shares, and
 * writes that editor out in apply. The typed factories return one Preference2 per key from a
 * static cache, so repeated calls reuse the same object. Asking for one key as two different types
 * is rejected.
 */
package com.lansaria.prettysharedpreferences;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import java.util.Hashtable;

public abstract class PreferenceStore<T extends PreferenceStore> {

    // Preferences by key, shared by all stores
    public static final Hashtable cache = new Hashtable<>();
    public SharedPreferences preferences2;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences2 = preferences;
    }

    public SharedPreferences.Editor editor;

    public final synchronized SharedPreferences.Editor getEditor() {
        // The editor lives until apply, so several set calls batch into one write.
        if (editor == null) editor = preferences2.edit();
        return editor;
    }

    @TargetApi(9)
    public final synchronized void apply() {
        if (editor == null) return;
        // If apply throws, commit writes the changes synchronously instead.
        try {
            editor.apply();
        } catch (Exception e) {
            editor.commit();
        }
        // Clearing the editor makes the next getEditor start a fresh one.
        editor = null;
    }

    public final BooleanPreference booleanPref(String key) {
        // The cache is static and keyed only by name, so a key first created by another store
        // returns that store's preference, bound to that store's SharedPreferences.
        Preference2 p = (Preference2) cache.get(key);
        if (p == null) {
            p = new BooleanPreference<>(this, preferences2, key);
            cache.put(key, p);
        } else if (!(p instanceof BooleanPreference))
            throw new IllegalArgumentException(String.format("key %s is already used for other type", key));
        return (BooleanPreference) p;
    }

    public final IntPreference intPref(String key) {
        // For example, intPref("count") after booleanPref("count") throws IllegalArgumentException
        // with "key count is already used for other type".
        Preference2 p = (Preference2) cache.get(key);
        if (p == null) {
            p = new IntPreference<>(this, preferences2, key);
            cache.put(key, p);
        } else if (!(p instanceof IntPreference))
            throw new IllegalArgumentException(String.format("key %s is already used for other type", key));
        return (IntPreference) p;
    }

    public final LongPreference longPref(String key) {
        Preference2 p = (Preference2) cache.get(key);
        if (p == null) {
            p = new LongPreference<>(this, preferences2, key);
            cache.put(key, p);
        } else if (!(p instanceof LongPreference))
            throw new IllegalArgumentException(String.format("key %s is already used for other type", key));
        return (LongPreference) p;
    }

    public final StringPreference stringPref(String key) {
        Preference2 p = (Preference2) cache.get(key);
        if (p == null) {
            p = new StringPreference<>(this, preferences2, key);
            cache.put(key, p);
        } else if (!(p instanceof StringPreference))
            throw new IllegalArgumentException(String.format("key %s is already used for other type", key));
        return (StringPreference) p;
    }


}
