/*
 * Deprecated single-callback listener, notified by EndpointConfigManager after each config update.
 */
package com.dalveren.sz.endpoint.endpointservice.datainterface;

@Deprecated
public interface DeprecatedConfigListener {
    @Deprecated
    void onConfigChanged();
}
