package com.ixbevo.merge_common.services.user;

import androidx.annotation.Keep;

/**
 * User service looked up through ServiceRouter; told when a user has logged in (after the login
 * response succeeded and device info went out), so it can load that user's data.
 */
@Keep
public interface UserService {

    void onUserLogin();
}
