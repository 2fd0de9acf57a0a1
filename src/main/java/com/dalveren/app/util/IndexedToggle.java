/*
 * Reads and sets a selected flag for an item picked by index.
 */
package com.dalveren.app.util;

public interface IndexedToggle {

  boolean isSelected(int i);

  void setSelected(int i, boolean selected);
}
