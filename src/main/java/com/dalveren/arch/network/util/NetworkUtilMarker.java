package com.dalveren.arch.network.util;

/**
 * Marker interface.
 */
public interface NetworkUtilMarker {
}
