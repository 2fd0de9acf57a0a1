package com.dalveren.react.sdk.bridge.modules.base;

/**
 * Per-activity state of a base module, cached on its ReactHostActivity under the module's name.
 */
public class ModuleHelper {

    public ModuleHelper() {
    }
}
