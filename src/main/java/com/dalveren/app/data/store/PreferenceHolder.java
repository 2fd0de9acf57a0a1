/*
 * Abstract base that only keeps the given SharedPreferences in mPref for its subclasses to use.
 */
package com.dalveren.app.data.store;

import android.content.SharedPreferences;

public abstract class PreferenceHolder {
    public final SharedPreferences mPref;

    public PreferenceHolder(SharedPreferences sharedPreferences) {
        this.mPref = sharedPreferences;
    }
}
