/*
 * Two protocol variants; the mapping classes assign each a case index.
 */
package com.ixbevo.tcp;

public enum ProtocolType {
    TYPE_LEGACY,
    TYPE_MAGIC_COMMAND
}
