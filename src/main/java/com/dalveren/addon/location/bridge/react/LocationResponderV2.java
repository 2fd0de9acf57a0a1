/*
 * Turns LocationCallback2 events into a LocationResult2 handed to a PromiseCallback; each of the
 * three events calls resolve, and none rejects.
 */
package com.dalveren.addon.location.bridge.react;

import com.dalveren.addon.location.proto.LocationCallback2;
import com.dalveren.addon.location.proto.LocationResult2;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class LocationResponderV2 implements LocationCallback2 {

  public final PromiseCallback<LocationResult2> responder;

  public LocationResponderV2(PromiseCallback<LocationResult2> responder) {
    this.responder = responder;
  }

  @Override
  public final void onError(int errorCode) {
    // Errors pass 0, zeroed coordinates, the given code and 6; the disabled case reuses that shape
    // with the fixed code 4101, while a fix passes 1, the coordinates, 0 and 8.
    this.responder.resolve(new LocationResult2(0, 0.0D, 0.0D, errorCode, 6));
  }

  @Override
  public final void onLocation(double latitude, double longitude) {
    this.responder.resolve(new LocationResult2(1, latitude, longitude, 0, 8));
  }

  @Override
  public final void onLocationDisabled() {
    this.responder.resolve(new LocationResult2(0, 0.0D, 0.0D, 4101, 6));
  }
}
