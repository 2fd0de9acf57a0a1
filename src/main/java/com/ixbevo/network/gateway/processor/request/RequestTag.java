package com.ixbevo.network.gateway.processor.request;

/**
 * Marker interface implemented by request processors.
 */
public interface RequestTag {
}
