/*
 * Declares a final bridge class that adds nothing to KeyboardBridge.
 */
package com.dalveren.dalnezo.keyboard.bridge;

public final class NumKeyboardBridge extends KeyboardBridge {}
