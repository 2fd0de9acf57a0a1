/*
 * Gives the BiometricAuth2Provider base a factory that builds a new BiometricAuthImpl for each
 * Activity it is given, which binds that provider to this bridge.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.app.Activity;

import com.dalveren.addon.biometricauth2.Biometric2Bridge;
import com.dalveren.addon.biometricauth2.BiometricAuth2Provider;

public final class BiometricAuthController extends BiometricAuth2Provider {

    public BiometricAuthController() {
        super(new Biometric2Bridge.Biometric2BridgeFactory() {
            @Override
            public BiometricAuthImpl create(Activity activity) {
                return new BiometricAuthImpl(activity);
            }
        });
    }
}
