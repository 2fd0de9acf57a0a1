/*
 * Holds the NONE code and, in a static initializer, fills two local maps that pair integer codes
 * with names: one for task trigger, create and remove events, one for task states. The maps are
 * locals of the initializer, so loading the class builds them and then drops them.
 */
package com.dalveren.sz.mmsplayer.strategy.util;


import java.util.HashMap;

public final class PlayerStateConstants {

    /**
     * Zero is not a key in either name table below.
     */
    public static final int NONE = 0;

    // Name tables for task events and states; they are built here but not kept
    static {
        HashMap<Integer, String> newStats = new HashMap<>();
        HashMap<Integer, String> states = new HashMap<>();
        newStats.put(1, "PLAY_TRIGGER_CACHE_START");
        newStats.put(2, "PLAY_TRIGGER_PREPARE_START");
        newStats.put(3, "PLAY_TRIGGER_PREPARE_APPEND");
        newStats.put(4, "PLAY_TRIGGER_CACHE_APPEND");

        newStats.put(5, "PREPARE_TRIGGER_CACHE_START");
        newStats.put(6, "PREPARE_TRIGGER_CACHE_APPEND");
        newStats.put(7, "PREPARE_TRIGGER_PREPARE_APPEND");

        newStats.put(8, "CACHE_TRIGGER_PREPARE_APPEND");
        newStats.put(9, "CACHE_TRIGGER_CACHE_START");
        newStats.put(10, "CACHE_TRIGGER_CACHE_APPEND");
        newStats.put(11, "CREATE_CACHE");
        newStats.put(12, "CREATE_PREPARE");
        newStats.put(13, "CREATE_PLAY");
        newStats.put(14, "CREATE_SUSPEND");

        newStats.put(15, "REMOVE_CACHE");
        newStats.put(16, "REMOVE_PREPARE");
        newStats.put(17, "REMOVE_PLAY");
        newStats.put(18, "REMOVE_SUSPEND");

        // State codes are single bits from 1 through 32, while the event codes above run one after
        // another from 1 to 18.
        states.put(1, "STATE_RUNNING");
        states.put(2, "STATE_PAUSE");
        states.put(4, "STATE_FINISH");
        states.put(8, "STATE_ERROR");
        states.put(16, "STATE_COMPLETE");
        states.put(32, "STATE_UNKNOWN");
    }
}
