/*
 * Callbacks for config load and sync; the sync callback reports whether config was updated.
 */
package com.dalveren.sz.endpoint.endpointservice.datainterface;

public interface ConfigListener {
    void onConfigLoaded();
    void onConfigSynced(boolean updated);
}
