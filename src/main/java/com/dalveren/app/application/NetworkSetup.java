package com.dalveren.app.application;

/**
 * The application's network set-up, kept as its stateHolder: it fills the interceptor lists of
 * its NetworkConfig before the network clients are built from them.
 */
public interface NetworkSetup extends AppMarker {
    void setupInterceptors();

    /** Called once before the first client is built; sets the interceptors up. */
    default void initialize() {
        setupInterceptors();
    }
}
