/*
 * Declares init, an integer status query, and close for a TCP component.
 */
package com.ixbevo.tcp.interfaces;

public interface TcpLifecycle {
    public void init();

    public int getStatus();

    public void close();
}
