/*
 * Country region constants, each carrying a string code that equals its constant name, for example
 * TH returns TH.
 */
package com.ixbevo.basesdk.model;

import org.jetbrains.annotations.NotNull;

/** 国家区域定义 */
public enum Region2 {
  UNKNOWN("UNKNOWN"),
  TH("TH"),
  VN("VN"),
  ID("ID"),
  SG("SG"),
  PH("PH"),
  MY("MY"),
  BR("BR");

  @NotNull
  private final String regionStr;

  Region2(String str) {
    regionStr = str;
  }

  @NotNull
  public String getRegionStr() {
    return regionStr;
  }
}
