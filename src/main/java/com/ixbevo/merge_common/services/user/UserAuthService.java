/*
 * Login service contract: ask whether the user is logged in, and add or remove
 * LoginStatusListener2 instances; @Keep stops code shrinking from removing it.
 */
package com.ixbevo.merge_common.services.user;

import androidx.annotation.Keep;

@Keep
public interface UserAuthService {

    boolean isLogin();

    void registerLoginStatusListener(LoginStatusListener2 listener);

    void unregisterLoginStatusListener(LoginStatusListener2 listener);
}
