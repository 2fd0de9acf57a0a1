package com.dalveren.app.data.store;

import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;

public final class LoginPrefs extends com.lansaria.prettysharedpreferences.d<LoginPrefs> {
    public static LoginPrefs instance;
    public final SharedPreferences preferences;

    public LoginPrefs(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
        preferences = sharedPreferences;
    }

    /**
     * Built once over the private "login" preferences file. Synchronized so concurrent first calls
     * cannot create two instances.
     */
    public static synchronized LoginPrefs getInstance() {
        if (instance == null) {
            instance = new LoginPrefs(ShopeeApplication.instance.getSharedPreferences("login", 0));
        }
        return instance;
    }

    /**
     * Returns the preference wrapper for "token", not the token value.
     */
    public final com.lansaria.prettysharedpreferences.e<LoginPrefs> getToken() {
        return f("token");
    }

    public final com.lansaria.prettysharedpreferences.c<LoginPrefs> getShopId() {
        com.lansaria.prettysharedpreferences.c longPref = e("shopIdLong");
        // moves a value stored under the old int key to the long key
        if (((Long) longPref.a(Long.valueOf(0L))).longValue() == 0L) {
            com.lansaria.prettysharedpreferences.f intPref = d("shopId");
            Integer num = (Integer) intPref.a(0);
            if (num.intValue() != 0) {
                ((LoginPrefs) longPref.c(num.longValue())).a();
                intPref.a.b().remove(intPref.c);
                ((LoginPrefs) intPref.a).a();
            }
        }
        return longPref;
    }

    public final com.lansaria.prettysharedpreferences.c<LoginPrefs> getUserId() {
        com.lansaria.prettysharedpreferences.c longPref = e("userIdLong");
        // moves a value stored under the old int key to the long key
        if (((Long) longPref.a(Long.valueOf(0L))).longValue() == 0L) {
            com.lansaria.prettysharedpreferences.f intPref = d("userId");
            Integer num = (Integer) intPref.a(0);
            if (num.intValue() != 0) {
                ((LoginPrefs) longPref.c(num.longValue())).a();
                intPref.a.b().remove(intPref.c);
                ((LoginPrefs) intPref.a).a();
            }
        }
        return longPref;
    }
}
