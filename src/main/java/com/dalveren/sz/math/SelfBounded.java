/*
 * Marker interface whose type parameter is bounded by the interface itself, declaring no methods.
 */
package com.dalveren.sz.math;

public interface SelfBounded<T extends SelfBounded<T>> {
}
