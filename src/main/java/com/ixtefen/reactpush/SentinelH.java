package com.ixtefen.reactpush;

/**
 * Empty type with no members; PixelDensity holds one (anonymous) instance of it.
 */
public interface SentinelH {
}
