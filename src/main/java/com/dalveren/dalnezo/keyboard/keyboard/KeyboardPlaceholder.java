/*
 * Empty final class with no members or behavior.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

public final class KeyboardPlaceholder {
}
