package com.dalveren.xlog.enums;

/**
 * The xlog levels, from the most to the least verbose; a level goes to the native log as its
 * ordinal.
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
