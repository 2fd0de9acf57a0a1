/*
 * Base for a typed preference bound to one key and an owning store, with subclasses supplying read
 * and write. set stages the value in the store's shared editor and returns the store for chaining.
 */
package com.lansaria.prettysharedpreferences;

import android.content.SharedPreferences;

public abstract class Preference2<ValueType, T extends PreferenceStore> {
    public final SharedPreferences preferences;
    public final String key;
    public final T owner;

    public Preference2(T owner, SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
        this.owner = owner;
    }

    public final T set(ValueType value) {
        // Uses the same monitor as the store's synchronized getEditor and apply, so a write cannot
        // interleave with apply clearing the editor.
        synchronized (owner) {
            write(owner.getEditor(), key, value);
        }
        return owner;
    }

    public final ValueType get(ValueType defaultValue) {
        // Reads SharedPreferences directly, so a value staged by set stays invisible until the
        // store applies it.
        return (ValueType) read(key, defaultValue, preferences);
    }

    public abstract Object read(String key, Object defaultValue, SharedPreferences preferences);

    public abstract void write(SharedPreferences.Editor editor, String key, ValueType value);
}
