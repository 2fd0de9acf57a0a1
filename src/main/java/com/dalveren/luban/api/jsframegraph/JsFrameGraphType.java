package com.dalveren.luban.api.jsframegraph;

import org.jetbrains.annotations.NotNull;

/**
 * Frame graph types for JS, with BLOCK as the only constant; getNameString returns its stored
 * text, "BLOCK".
 */
public enum JsFrameGraphType {
   BLOCK("BLOCK");

   @NotNull
   private final String nameString;

   private JsFrameGraphType(String nameString) {
      this.nameString = nameString;
   }

   @NotNull
   public final String getNameString() {
      return this.nameString;
   }
}
