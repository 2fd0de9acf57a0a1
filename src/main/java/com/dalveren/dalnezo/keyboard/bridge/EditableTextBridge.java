/*
 * Declares a final bridge class that adds nothing to KeyboardBridge73.
 */
package com.dalveren.dalnezo.keyboard.bridge;

public final class EditableTextBridge extends KeyboardBridge73 {
}
