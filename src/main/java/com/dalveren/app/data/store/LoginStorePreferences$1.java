/*
 * Gson type token for the UserInfo held encrypted by LoginStorePreferences.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

class LoginStorePreferences$1 extends TypeToken<UserInfo> {
    public LoginStorePreferences$1() {
    }
}
