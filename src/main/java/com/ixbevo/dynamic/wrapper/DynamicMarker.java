/*
 * Empty interface with no methods, usable as a type tag.
 */
package com.ixbevo.dynamic.wrapper;

public interface DynamicMarker {
}
