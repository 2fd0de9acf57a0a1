package com.ixbevo.network.gateway.api;

/**
 * The holder of a value.
 */
public interface LanguageCode {
    /**
     * Get the held value.
     *
     * @return The held value.
     */
    String getValue();
}
