/*
 * Empty abstract base for liveness check types, declaring no members.
 */
package com.ixbevo.basesdk.api.livenesscheck;

public abstract class LivenessCheckBase {

  public LivenessCheckBase() {
    super();
  }
}
