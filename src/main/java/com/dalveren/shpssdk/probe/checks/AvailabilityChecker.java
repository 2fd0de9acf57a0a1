/*
 * Defines a probe that first reports whether it applies on this device and then delivers its
 * outcome through a ResultCallback.
 */
package com.dalveren.shpssdk.probe.checks;

public interface AvailabilityChecker {
    boolean isAvailable();

    void check(ResultCallback resultCallback);

}
