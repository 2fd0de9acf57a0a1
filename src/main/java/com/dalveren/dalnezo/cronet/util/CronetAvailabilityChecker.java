/*
 * Declares a single check, isAvailable, whose result each implementation decides.
 */
package com.dalveren.dalnezo.cronet.util;

public interface CronetAvailabilityChecker {

    /**
     * @return available
     */
    boolean isAvailable();
}
