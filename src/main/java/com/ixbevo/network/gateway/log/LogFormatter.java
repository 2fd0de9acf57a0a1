package com.ixbevo.network.gateway.log;

/**
 * Writes one logged body into the builder. Returns true when it handled the object, which ends
 * the search through the remaining formatters.
 */
public interface LogFormatter {
    boolean format(StringBuilder stb, Object tag);
}
