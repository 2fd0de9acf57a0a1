package com.dalveren.luban.api.block;

/**
 * Common block types.
 */
public enum BlockType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
     * value.
     */
    WATCH_DOG,
    INPUT,
    IDLE_HANDLER
}
