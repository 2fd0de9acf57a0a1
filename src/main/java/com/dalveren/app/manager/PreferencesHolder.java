/*
 * Exposes a mutable preferences field that nothing here assigns, so it starts null.
 */
package com.dalveren.app.manager;

import android.content.SharedPreferences;

public class PreferencesHolder {
    public SharedPreferences preferences;
}
