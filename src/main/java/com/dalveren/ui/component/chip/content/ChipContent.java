/*
 * Marker type with no methods; chips hold an instance as their content selector.
 */
package com.dalveren.ui.component.chip.content;

public interface ChipContent {
}
