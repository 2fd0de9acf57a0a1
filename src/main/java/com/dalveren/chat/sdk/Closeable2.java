/*
 * Single close method, separate from java.io.Closeable and declaring no exception.
 */
package com.dalveren.chat.sdk;

public interface Closeable2 {
    void close();
}
