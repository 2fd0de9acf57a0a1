/*
 * Single accessor returning an AutoTrackerInfo, which gives a tracker's tag, description and
 * enabled flag.
 */
package com.dalveren.autotracker.interfaces;

public interface AutoTrackerProvider {
    AutoTrackerInfo getTracker();
}
