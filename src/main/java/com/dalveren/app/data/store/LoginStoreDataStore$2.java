/*
 * Gson type token for the LoginSignupBanner that LoginStoreDataStore stores as JSON.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.data.viewmodel.login.LoginSignupBanner;

class LoginStoreDataStore$2 extends TypeToken<LoginSignupBanner> {
    public LoginStoreDataStore$2() {
    }
}
