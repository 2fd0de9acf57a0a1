/*
 * Supplies the bridge modules; each subclass decides which ones it returns.
 */
package com.dalveren.web.sdk.bridge.internal;

import java.util.List;

public abstract class ModuleRegistry {

    public abstract List<BridgeModule> getModules();

}
