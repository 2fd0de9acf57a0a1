/*
 * Generic class with no fields or methods, so it keeps no state and offers no operations.
 */
package com.dalveren.react.viewpool;

public final class ViewPool<T> {
}
