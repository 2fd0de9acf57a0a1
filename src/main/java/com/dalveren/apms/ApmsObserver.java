/*
 * Declares an empty interface with no methods to implement.
 */
package com.dalveren.apms;

public interface ApmsObserver {
}
