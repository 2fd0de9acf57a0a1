/*
 * Declares a single callback, onExpired, which takes no arguments and returns nothing.
 */
package com.ixbevo.network.gateway.token;

public interface ExpiryListener {
    void onExpired();
}
