package com.ixtefen.reactpush.v3;

/**
 * Polled to learn whether work should stop. True means cancelled.
 */
public interface Cancelable {
  boolean isCancelled();
}
