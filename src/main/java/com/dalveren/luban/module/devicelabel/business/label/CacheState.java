/*
 * Cache states with integer codes. INIT uses Integer.MIN_VALUE, which keeps it apart from the
 * codes 0 and 1.
 */
package com.dalveren.luban.module.devicelabel.business.label;

public enum CacheState {
  INIT(Integer.MIN_VALUE),
  NULL(0),
  OUTDATED(1);

  private final int value;

  CacheState(int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }
}
