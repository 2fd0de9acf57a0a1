package com.dalveren.app.react.dagger2;

import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.config.ReactConfig;
import com.ixtefen.reactpush.listener.BundleVerifier;
import com.ixtefen.reactpush.store.BundleStore;

/**
 * Holds the React session for the push factories that receive this module.
 */
public final class ReactPushModule {
    public final ReactManager reactSession;


    public ReactPushModule(ReactManager reactSession) {
        this.reactSession = reactSession;
    }

    /**
     * The verifier checks the bundle files under the root directory that the loader and the
     * unpacker use; rootDir() ends with a separator, as the verifier's file names need.
     */
    public final BundleVerifier providesBundleVerifier(ReactConfig config, BundleStore bundleStore) {
        return new com.ixtefen.reactpush.v5.load.BundleVerifier(config.rootDir(), bundleStore);
    }
}
