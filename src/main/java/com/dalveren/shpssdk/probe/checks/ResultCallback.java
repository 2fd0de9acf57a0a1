/*
 * Receives a probe's outcome. In the checkers with their own check, onError gets false only when
 * the check does not apply, and true for each later failure.
 */
package com.dalveren.shpssdk.probe.checks;

public interface ResultCallback {
    void onSuccess(String id);

    void onError(boolean shouldTryNextProvider, String errorMessage);
}
