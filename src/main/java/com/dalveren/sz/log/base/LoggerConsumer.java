/*
 * Callback that receives a Logger2 to act on; the method does not use the type parameter.
 */
package com.dalveren.sz.log.base;

public interface LoggerConsumer<T> {
    void accept(Logger2 logger2);
}
