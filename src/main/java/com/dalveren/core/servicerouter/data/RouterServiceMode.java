/*
 * Three modes, each carrying an int state of 0, 1 or 2 that equals its ordinal and is read through
 * getState.
 */
package com.dalveren.core.servicerouter.data;

public enum RouterServiceMode {
    NO(0),
    WEAK(1),
    SINGLETON(2);

    private final int state;


    RouterServiceMode(int state) {
        this.state = state;
    }


    public final int getState() {
        return state;
    }
}
