/*
 * Sets DEFAULT_TIMEOUT to ConfigProvider.INITIAL_STATE, which is 0.
 */
package com.dalveren.arch.network.factory;

public final class NetworkDefaults {

    public static final int DEFAULT_TIMEOUT = ConfigProvider.INITIAL_STATE;
}
