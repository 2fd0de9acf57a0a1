/*
 * Carries the service so the provider's lifecycle callbacks can reach it through
 * NetworkMonitorLibrary.listener.
 */
package com.dalveren.sz.networkmonitor;

public final class LibraryHolder implements NetworkMonitorLibrary.LibraryListener {
    public final NetworkMonitorService service;

    public LibraryHolder(NetworkMonitorService service) {
        this.service = service;
    }
}
