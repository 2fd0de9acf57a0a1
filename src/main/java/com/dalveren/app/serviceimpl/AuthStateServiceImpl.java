/*
 * Reads auth feature switches and state from static members of the auth manager on every call,
 * caching nothing.
 */
package com.dalveren.app.serviceimpl;

import com.dalveren.app.ui.auth2.spp.SppAuthManager;
import com.ixbevo.merge_common.services.FeatureFlags;

public final class AuthStateServiceImpl implements FeatureFlags {
    @Override
    public final boolean isOtpEnabled() {
        // The lazy value is cast and unboxed to boolean, so a null value would throw
        // NullPointerException here.
        return (Boolean) SppAuthManager.enableTcpAuthOptV2.getValue();
    }

    @Override
    public final boolean isBiometricEnabled() {
        return (Boolean) SppAuthManager.enableTcpAuthOptV1.getValue();
    }

    @Override
    public final boolean isLoggedIn() {
        return SppAuthManager.activityResumed;
    }

    @Override
    public final boolean isPinEnabled() {
        return SppAuthManager.isEnableAutoLoginOpt();
    }
}
