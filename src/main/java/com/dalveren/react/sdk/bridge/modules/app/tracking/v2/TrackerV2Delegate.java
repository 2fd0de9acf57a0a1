/*
 * Contract a host supplies for the second-generation tracker's action and performance callbacks.
 */
package com.dalveren.react.sdk.bridge.modules.app.tracking.v2;

public interface TrackerV2Delegate {

    void trackAction();

    void trackPerformance();

}
