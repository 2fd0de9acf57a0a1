package com.dalveren.arch.network.servicerouter;

/**
 * Marker type with no members and nothing to implement.
 */
public interface ServiceRouter {}
