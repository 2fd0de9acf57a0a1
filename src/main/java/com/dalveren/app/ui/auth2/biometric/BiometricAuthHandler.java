/*
 * Uses the same factory as BiometricAuthController but hands it to the BiometricAuth2V2Provider
 * base, so each Activity passed in gets its own new BiometricAuthImpl.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.app.Activity;

import com.dalveren.addon.biometricauth2.Biometric2Bridge;
import com.dalveren.addon.biometricauth2.BiometricAuth2V2Provider;

public final class BiometricAuthHandler extends BiometricAuth2V2Provider {

    public BiometricAuthHandler() {
        super(new Biometric2Bridge.Biometric2BridgeFactory() {
           @Override
            public BiometricAuthImpl create(Activity activity) {
               return new BiometricAuthImpl(activity);
           }
        });
    }
}
