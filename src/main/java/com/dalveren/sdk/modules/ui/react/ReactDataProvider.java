/*
 * Declares a single method that returns an Object, leaving its real type to callers.
 */
package com.dalveren.sdk.modules.ui.react;

public interface ReactDataProvider {
    Object getReactData();
}
