/*
 * Scroll states with integer codes 0, 1 and 2, matching their declaration order.
 */
package com.dalveren.luban.common.fps;

public enum ScrollState {
  SCROLL_STATE_IDLE(0),
  SCROLL_STATE_DRAGGING(1),
  SCROLL_STATE_SETTLING(2);

  private final int intValue;

  ScrollState(int intValue) {
    this.intValue = intValue;
  }

  public final int getIntValue() {
    return this.intValue;
  }
}
