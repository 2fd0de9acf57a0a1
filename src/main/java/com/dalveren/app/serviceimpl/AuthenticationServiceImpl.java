/*
 * Controls the authentication flow through static state on the authentication manager. Stop and
 * resume set and clear one shared blocking flag, callbacks are appended to a shared pending list,
 * and clear resets the authenticating state.
 */
package com.dalveren.app.serviceimpl;

import com.dalveren.app.authentication.AuthenticationManager;
import com.ixbevo.merge_common.services.AuthFlowController;

import org.jetbrains.annotations.NotNull;

public final class AuthenticationServiceImpl implements AuthFlowController {

    @Override
    public final boolean isActive() {
        return AuthenticationManager.isAuthenticating();
    }

    @Override
    public final void stop() {
        // The flag is static, so stopping through any instance affects all callers.
        AuthenticationManager.blockingActive = true;
    }

    @Override
    public final void resume() {
        AuthenticationManager.blockingActive = false;
    }

    @Override
    public final void addCallback(@NotNull AuthFlowController.AuthCallback callback) {
        AuthenticationManager.pendingRecords.add(callback);
    }

    @Override
    public final void clear() {
        AuthenticationManager.setAuthenticating(false);
    }
}
