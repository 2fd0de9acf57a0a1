/*
 * Contract a host supplies for checking login status, logging in and logging out.
 */
package com.dalveren.react.sdk.bridge.modules.app.userinfo;

public interface UserInfoDelegate {

    void isLoggedIn();

    void login();

    void logout();

}
