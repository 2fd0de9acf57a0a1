/*
 * Static preferences and editor read by ServerConfigBase, which checks each for null before use.
 */
package com.dalveren.httpdns.utils;

import android.content.SharedPreferences;

public final class SharedPrefsHolder {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
}
