/*
 * Listener told of each login, of each logout with its LogoutReason, and of any login-state
 * change.
 */
package com.ixbevo.merge_common.services.user;

public interface LoginStatusListener2 {

    /**
     * 登录成功
     */
    void onLogin();

    /**
     * 用户退出
     */
    void onLogout(LogoutReason reason);

    /**
     * 登录态变了
     */
    void onStatusChanged();
}
