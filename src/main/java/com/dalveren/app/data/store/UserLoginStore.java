package com.dalveren.app.data.store;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.util.encryptedpreference.EncryptedPreference;
import com.dalveren.app.util.encryptedpreference.EncryptedPreviousTokenPreference;
import com.dalveren.app.util.encryptedpreference.EncryptedPreviousUserIdLongPreference;
import com.dalveren.app.util.encryptedpreference.EncryptedPreviousUserIdPreference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's saved login state, in the "userLoginData" preferences: the token and user id of the
 * last login (the id once kept as an int, now as a long), when the last logout happened, and the
 * list of accounts that logged in here. Every write is applied at once.
 */
public final class UserLoginStore {
    @NotNull
    public final SharedPreferences preferences;
    @NotNull
    public final EncryptedPreviousTokenPreference previousToken;
    @NotNull
    public final EncryptedPreviousUserIdLongPreference previousUserId;
    @NotNull
    public final EncryptedPreviousUserIdPreference legacyPreviousUserId;
    @NotNull
    public final info.metadude.android.typedpreferences.c lastLogoutTime;
    @NotNull
    public final EncryptedPreference<List<UserLoginData>> loginDataPref;

    public UserLoginStore(@NotNull SharedPreferences preferences) {
        this.preferences = preferences;
        this.previousToken = new EncryptedPreviousTokenPreference(preferences, "");
        this.previousUserId = new EncryptedPreviousUserIdLongPreference(preferences);
        this.legacyPreviousUserId = new EncryptedPreviousUserIdPreference(preferences);
        this.lastLogoutTime = new info.metadude.android.typedpreferences.c(preferences, "user_login_last_logout_time");
        this.loginDataPref = new EncryptedPreference<>(preferences, "user_login_data_list", "[]",
                new TypeToken<List<UserLoginData>>() {});
    }

    /** The saved entries; a stored "null" reads as none. */
    @NotNull
    private List<UserLoginData> entries() {
        List<UserLoginData> list = loginDataPref.get();
        return list != null ? list : new ArrayList<>();
    }

    /** The saved login of userId, or null when this device has none for it. */
    @Nullable
    public UserLoginData getLoginData(long userId) {
        for (UserLoginData data : entries()) {
            if (data.getUserId() == userId) {
                return data;
            }
        }
        return null;
    }

    /** Puts data in place of the entry with the same user id, or adds it first when there is none. */
    public void save(@NotNull UserLoginData data) {
        List<UserLoginData> list = new ArrayList<>(entries());
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserId() == data.getUserId()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, data);
        } else {
            list.add(0, data);
        }
        loginDataPref.set(list);
    }
}
