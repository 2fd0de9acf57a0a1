package com.ixbevo.merge_common.services;

/**
 * A service, looked up through ServiceRouter, that is told when a login has succeeded, so it can
 * show what follows a login.
 */
public interface PostLoginService {
    void onShow();
}
