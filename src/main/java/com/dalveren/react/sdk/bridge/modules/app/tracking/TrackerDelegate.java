/*
 * Contract a host supplies to receive parameterized event tracking and plain action tracking
 * calls.
 */
package com.dalveren.react.sdk.bridge.modules.app.tracking;

public interface TrackerDelegate {

    void trackEventWithParams();

    void trackAction();

}
