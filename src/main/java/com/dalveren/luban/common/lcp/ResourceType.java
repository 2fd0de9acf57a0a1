/*
 * Resource kinds, each with a lowercase string returned by getValue, such as IMAGE giving image.
 */
package com.dalveren.luban.common.lcp;

import org.jetbrains.annotations.NotNull;

public enum ResourceType {
  UNKNOWN("unknown"),
  ALL("all"),
  IMAGE("image"),
  TEXT("text"),
  VIDEO("video"),
  WEB("web");

  @NotNull
  private final String value;

  ResourceType(String value) {
    this.value = value;
  }

  @NotNull
  public final String getValue() {
    return this.value;
  }
}
