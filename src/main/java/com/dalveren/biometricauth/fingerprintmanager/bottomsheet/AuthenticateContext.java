package com.dalveren.biometricauth.fingerprintmanager.bottomsheet;

import com.dalveren.biometricauth.BiometricAuthConfig;

/**
 * What the delayed result runnables of one prompt need: the authenticator (for its activity), the
 * sheet to dismiss and the request whose callback gets the result.
 */
public final class AuthenticateContext {
    public final BottomSheetAuthenticator owner;
    public final BiometricBottomSheet sheet;
    public final BiometricAuthConfig config;

    public AuthenticateContext(BottomSheetAuthenticator owner, BiometricBottomSheet sheet, BiometricAuthConfig config) {
        this.owner = owner;
        this.sheet = sheet;
        this.config = config;
    }
}
