package com.ixbevo.network.gateway.api;

/**
 * The debug switch.
 */
public interface LogSwitch {

    /**
     * Whether the user config open the debug switch.
     *
     * @return If it is debug, returns true, otherwise returns false.
     */
    boolean isEnabled();

    void reset();
}
