package com.ixbevo.merge_common.services;

/**
 * The token is both read and written through this interface.
 */
public interface UserInfoProvider {
    String getEmail();

    String getName();

    int getUserType();

    void logout();

    void setToken(String token);

    String getToken();

    /** The app version as one number (5.49.05 gives 54905), as the chat token login sends it. */
    int getAppVersionCode();
}
