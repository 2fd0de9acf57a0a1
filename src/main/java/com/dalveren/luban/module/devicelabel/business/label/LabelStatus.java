/*
 * Label outcome codes, each mapped to a fixed integer from 0 to 3 in declaration order.
 */
package com.dalveren.luban.module.devicelabel.business.label;

public enum LabelStatus {
  DEFAULT(0),
  UNKNOWN(1),
  SERVICE_ERROR(2),
  PARSE_ERROR(3);

  private final int value;

  LabelStatus(int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }
}
