package com.dalveren.xlog.enums;

/**
 * Xlog's log levels; the ordinal is the level number the native logger takes (verbose 0 to none
 * 6).
 */
public enum XlogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_FATAL,
    LEVEL_NONE
}
