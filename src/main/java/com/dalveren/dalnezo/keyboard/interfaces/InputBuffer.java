/*
 * Contract for a buffer that reports its length and can be cleared.
 */
package com.dalveren.dalnezo.keyboard.interfaces;

public interface InputBuffer {
    int length();

    void clear();
}
