/*
 * Picks the backing map for chat data once, when the holder is built: a ConcurrentHashMap when a
 * feature flag is on, a HashMap otherwise.
 */
package com.dalveren.sdk.modules.chat.internal;

import com.dalveren.app.sdk.modules.FeatureFlagHelper;
import com.dalveren.sdk.SdkRegistry;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatMapHolder {
    /**
     * Raw-typed and public, so its element types and any later reassignment are left to callers.
     */
    public AbstractMap map;

    public ChatMapHolder() {
        boolean z = false;
        try {
            // Null check; a missing helper leaves the flag off.
            SdkRegistry.modules.shopeeModule.getClass();
            z = FeatureFlagHelper.isFeatureEnabled("44e22c5cab300335bc58cdec06b85ff53921568b2389eeefc7a9aac66fca76a3");
        } catch (Exception unused) {
        }
        // ConcurrentHashMap rejects null keys and values while HashMap accepts them, so code that
        // stores into map must avoid nulls to behave the same under both flag settings.
        if (z) {
            this.map = new ConcurrentHashMap();
        } else {
            this.map = new HashMap();
        }
    }

    public static final class PrivateConstructor {
        public PrivateConstructor() {
            // Always throws; never meant to be instantiated.
            throw null;
        }
    }
}
