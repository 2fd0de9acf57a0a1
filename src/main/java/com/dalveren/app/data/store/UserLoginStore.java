package com.dalveren.app.data.store;

import android.content.SharedPreferences;

import com.lansaria.prettysharedpreferences.LongPreference;
import com.lansaria.prettysharedpreferences.PreferenceStore;
import com.lansaria.prettysharedpreferences.StringPreference;

/**
 * The device's saved login state, in the "userLoginData" preferences: the token of the last
 * login and when the last logout happened.
 */
public final class UserLoginStore extends PreferenceStore<UserLoginStore> {
    public final StringPreference previousToken;
    public final LongPreference lastLogoutTime;

    public UserLoginStore(SharedPreferences preferences) {
        super(preferences);
        this.previousToken = stringPref("user_login_previous_token");
        this.lastLogoutTime = longPref("user_login_last_logout_time");
    }
}
