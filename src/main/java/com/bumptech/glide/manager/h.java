package com.bumptech.glide.manager;

/**
 * Shrunk type that the app's own text.LogHelper declares as a supertype: one callback c() with no
 * arguments and no result. No caller names it; LogHelper's c() does nothing.
 */
public interface h {
    void c();
}
