/*
 * Callback with no arguments and no result, invoked through onCallback.
 */
package com.ixbevo.basesdk.module;

public interface SimpleCallback {
  void onCallback();
}
