/*
 * Contract a host supplies so shake listening can be started and stopped.
 */
package com.dalveren.react.sdk.bridge.modules.app.shake;

public interface ShakeDelegate {

    void startListening();

    void stopListening();

}
