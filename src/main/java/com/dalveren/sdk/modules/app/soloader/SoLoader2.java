/*
 * Declares a single init hook that takes no arguments and returns nothing.
 */
package com.dalveren.sdk.modules.app.soloader;

public interface SoLoader2 {
    void init();
}
