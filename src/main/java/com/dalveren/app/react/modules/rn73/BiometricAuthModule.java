/*
 * Wires the biometric addon into the app: the superclass receives a factory, and each time that
 * factory is asked for a bridge it builds a BiometricAuthBridge for the given Activity. Every
 * bridge built this way shares the one preferences store passed to this constructor.
 */
package com.dalveren.app.react.modules.rn73;

import android.app.Activity;

import com.dalveren.addon.biometricauth.BiometricAuthAddonV2;
import com.dalveren.addon.biometricauth.BiometricBridge.BiometricBridgeFactory;
import com.dalveren.addon.biometricauth.impl.BiometricAuthBridge;
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore;

import org.jetbrains.annotations.NotNull;

public final class BiometricAuthModule extends BiometricAuthAddonV2 {
    public BiometricAuthModule(@NotNull final BiometricPrefsStore biometricPrefsStore) {
        // The anonymous factory captures biometricPrefsStore, so no bridge is created until the
        // superclass calls create with an Activity.
        super(new BiometricBridgeFactory() {
            @NotNull
            @Override
            public final BiometricAuthBridge create(@NotNull Activity activity) {
                return new BiometricAuthBridge(activity, biometricPrefsStore);
            }
        });
    }
}
