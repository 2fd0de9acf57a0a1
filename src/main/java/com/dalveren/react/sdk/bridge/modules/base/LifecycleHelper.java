/*
 * Optional helper callbacks: initialize on creation, then pause and resume following the host.
 */
package com.dalveren.react.sdk.bridge.modules.base;

public interface LifecycleHelper {

    void initialize();

    void onPause();

    void onResume();

}
