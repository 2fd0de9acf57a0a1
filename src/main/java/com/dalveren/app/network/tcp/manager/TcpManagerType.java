/*
 * The two TCP manager kinds: the legacy one and the magic-command one.
 */
package com.dalveren.app.network.tcp.manager;

public enum TcpManagerType {
    TYPE_LEGACY,
    TYPE_MAGIC_COMMAND,
}
