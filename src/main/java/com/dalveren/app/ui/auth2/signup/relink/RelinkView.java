/*
 * Adds a relink-required signal to the login/sign-up view and user-data callback contracts.
 */
package com.dalveren.app.ui.auth2.signup.relink;

import com.dalveren.app.ui.auth2.ILoginSignUpView;

public interface RelinkView extends ILoginSignUpView, UserDataCallback {

    void onRelinkRequired();
}
