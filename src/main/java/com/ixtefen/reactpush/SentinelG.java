/*
 * Empty final class with no members; PixelDensity keeps one shared instance.
 */
package com.ixtefen.reactpush;

public final class SentinelG {
}
