/*
 * Keeps the login preference store in a static field, with reset replacing it by a new one over
 * the private login preferences.
 */
package com.dalveren.app.manager;

import android.content.Context;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.protocol.action.ResponseCommon;

@Deprecated
public final class LoginStoreHolder {
    public static volatile boolean initialized = false;
    public static LoginPrefs store = LoginPrefs.getInstance();
    public static volatile ResponseCommon lastResponse = null;

    public static void reset() {
        store = new LoginPrefs(ShopeeApplication.instance.getSharedPreferences("login", Context.MODE_PRIVATE));
    }

    public static boolean hasSavedLogin() {
        // A missing user id reads as -1, so this is true only when a stored id differs from -1.
        return ((Long) store.getUserId().get(Long.valueOf(-1L))).longValue() != -1L;
    }
}
