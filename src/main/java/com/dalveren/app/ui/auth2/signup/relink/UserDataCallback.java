/*
 * Single-method callback through which loaded user data reaches its receiver.
 */
package com.dalveren.app.ui.auth2.signup.relink;

import com.dalveren.app.data.viewmodel.UserData;

public interface UserDataCallback {

    void onUserDataLoaded(UserData userData);
}
