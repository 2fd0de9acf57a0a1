/*
 * Reads and writes login values in a SharedPreferences under the instance lock; the token reads as
 * "" when none is stored.
 */
package com.dalveren.app.data.store;

import android.content.SharedPreferences;

public final class AuthPrefs {
    public SharedPreferences preferences;

    public AuthPrefs(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public final synchronized void setLastUserId(long userId) {
        // One edit removes the old "lastUserId" key and writes the long key, applied
        // asynchronously.
        this.preferences.edit().remove("lastUserId").putLong("lastUserIdLong", userId).apply();
    }

    public final synchronized String getToken() {
        return this.preferences.getString("shopeeToken", "");
    }
}
