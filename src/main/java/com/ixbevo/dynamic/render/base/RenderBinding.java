/*
 * Holds a CellTemplate: bind supplies it, getContent reads it back, and getPosition gives an int
 * position.
 */
package com.ixbevo.dynamic.render.base;

import com.ixbevo.dynamic.render.CellTemplate;

import org.jetbrains.annotations.NotNull;

public interface RenderBinding {
  CellTemplate getContent();
  void bind(@NotNull CellTemplate data);
  int getPosition();
}
