package com.ixbevo.dynamic.actions;

import com.ixbevo.dynamic.wrapper.Callback2;

/**
 * Types of the auth verification that the authVerify action starts through the host.
 */
public final class AuthAction {
    private AuthAction() {
    }

    /**
     * Told the secure token when the verification passes (empty when none came back), or the
     * code and message when it fails.
     */
    public interface AuthVerifyCallback extends Callback2<String> {
    }
}
