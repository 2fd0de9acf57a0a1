package com.dalveren.autotracker.interfaces;

/**
 * Describes one tracker by its tag, description and enabled flag.
 */
public interface AutoTrackerInfo {
    /**
     * tag: the name of the tracker
     */
    String tag();

    /**
     * description: what your tracker will track
     */
    String getDescription();

    boolean isEnabled();
}
