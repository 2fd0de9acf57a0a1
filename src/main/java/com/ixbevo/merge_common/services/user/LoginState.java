/*
 * Login state values: INIT, plus the logged-in and logged-out states.
 */
package com.ixbevo.merge_common.services.user;

public enum LoginState {

    INIT,

    /**
     * 已登录
     */
    LOGIN,

    /**
     * 未登录
     */
    LOGOUT;
}
