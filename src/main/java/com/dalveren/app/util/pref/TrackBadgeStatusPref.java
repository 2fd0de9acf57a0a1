/*
 * Stores a list of generic items as JSON in shared preferences under one fixed key.
 */
package com.dalveren.app.util.pref;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.util.JsonPreference;

import java.util.List;

public final class TrackBadgeStatusPref<T> extends JsonPreference<List<T>> {
    public TrackBadgeStatusPref(SharedPreferences sharedPreferences, TypeToken<List<T>> token) {
        // The default "[]" makes an unset key read as an empty list.
        super(sharedPreferences, "shopee_track_badge_status", "[]", token);
    }
}
