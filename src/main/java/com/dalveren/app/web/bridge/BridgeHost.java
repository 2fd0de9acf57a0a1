/*
 * Callbacks a host implements so that modules can register themselves when they are built, as a
 * general module, a navigation module or a response module.
 */
package com.dalveren.app.web.bridge;

import com.dalveren.app.web.bridge.modules.NavigateAppModule;
import com.dalveren.app.web.bridge.modules.ResponseModule;

public interface BridgeHost {
    void bindBridgeModule(BridgeModule module);

    void bindNavigateModule(NavigateAppModule module);

    void bindResponse(ResponseModule module);
}
