/*
 * The reasons handed to onLogout: TOKEN_INVALID, USER_LOGOUT or KICK.
 */
package com.ixbevo.merge_common.services.user;

public enum LogoutReason {
    TOKEN_INVALID,
    USER_LOGOUT,
    KICK
}
