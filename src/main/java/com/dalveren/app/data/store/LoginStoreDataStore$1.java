/*
 * Gson type token for the UserInfo held encrypted by LoginStoreDataStore.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

class LoginStoreDataStore$1 extends TypeToken<UserInfo> {
    public LoginStoreDataStore$1() {
    }
}
