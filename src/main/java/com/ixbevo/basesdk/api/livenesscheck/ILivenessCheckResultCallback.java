package com.ixbevo.basesdk.api.livenesscheck;

/**
 * Receives the outcome of a liveness check: its result code and, on success, the photos taken.
 */
public interface ILivenessCheckResultCallback {
  void onResult(LivenessCheckOutput output);
}
