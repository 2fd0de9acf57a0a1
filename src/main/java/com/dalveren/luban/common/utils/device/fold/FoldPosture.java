/*
 * The fold postures of a device, each with a fixed id from 0 to 3 that getPostureId returns.
 */
package com.dalveren.luban.common.utils.device.fold;

public enum FoldPosture {
  UNKNOWN(0),
  FLAT(1),
  TABLE_TOP(2),
  BOOK(3);

  private final int postureId;

  FoldPosture(int postureId) {
    this.postureId = postureId;
  }

  public final int getPostureId() {
    return postureId;
  }
}
