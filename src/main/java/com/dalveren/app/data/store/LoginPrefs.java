/*
 * Keeps the login token, shop id and user id in the private "login" SharedPreferences file,
 * through typed preference objects from PreferenceStore. A single instance is created lazily on
 * the first getInstance, using ShopeeApplication.instance, which therefore has to be set by then.
 * The two id getters move values saved under the older int keys into the long keys.
 */
package com.dalveren.app.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;

public final class LoginPrefs extends com.lansaria.prettysharedpreferences.PreferenceStore<LoginPrefs> {
    public static LoginPrefs instance;
    public final SharedPreferences preferences;

    public LoginPrefs(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
        preferences = sharedPreferences;
    }

    public static synchronized LoginPrefs getInstance() {
        if (instance == null) {
            // Synchronized, so concurrent first calls still create only one instance.
            instance = new LoginPrefs(ShopeeApplication.instance.getSharedPreferences("login", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public final com.lansaria.prettysharedpreferences.StringPreference<LoginPrefs> getToken() {
        return stringPref("token");
    }

    public final com.lansaria.prettysharedpreferences.LongPreference<LoginPrefs> getShopId() {
        com.lansaria.prettysharedpreferences.LongPreference longPref = longPref("shopIdLong");
        // moves a value stored under the old int key to the long key
        if (((Long) longPref.get(Long.valueOf(0L))).longValue() == 0L) {
            com.lansaria.prettysharedpreferences.IntPreference intPref = intPref("shopId");
            Integer num = (Integer) intPref.get(0);
            // Example: with "shopId" holding 42 and "shopIdLong" absent, the long reads 0, 42 is
            // copied to "shopIdLong" and "shopId" is removed, so later calls skip the int key. A
            // stored long of 0 counts as missing, so the int key is checked again on each such
            // call.
            if (num.intValue() != 0) {
                ((LoginPrefs) longPref.set(num.longValue())).apply();
                intPref.owner.getEditor().remove(intPref.key);
                ((LoginPrefs) intPref.owner).apply();
            }
        }
        return longPref;
    }

    public final com.lansaria.prettysharedpreferences.LongPreference<LoginPrefs> getUserId() {
        com.lansaria.prettysharedpreferences.LongPreference longPref = longPref("userIdLong");
        // moves a value stored under the old int key to the long key
        if (((Long) longPref.get(Long.valueOf(0L))).longValue() == 0L) {
            com.lansaria.prettysharedpreferences.IntPreference intPref = intPref("userId");
            Integer num = (Integer) intPref.get(0);
            if (num.intValue() != 0) {
                ((LoginPrefs) longPref.set(num.longValue())).apply();
                intPref.owner.getEditor().remove(intPref.key);
                ((LoginPrefs) intPref.owner).apply();
            }
        }
        return longPref;
    }
}
