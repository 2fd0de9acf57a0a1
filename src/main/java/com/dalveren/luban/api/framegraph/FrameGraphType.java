/*
 * Frame graph categories, each carrying a name string identical to its constant name;
 * getNameString returns that stored text, so renaming a constant alone would not change its
 * string.
 */
package com.dalveren.luban.api.framegraph;

import org.jetbrains.annotations.NotNull;

public enum FrameGraphType {
   ANR("ANR"),
   BLOCK("BLOCK"),
   FPS_SCROLL("FPS_SCROLL"),
   FPS_NORMAL("FPS_NORMAL"),
   LAUNCH("LAUNCH"),
   OTHER("OTHER");

   @NotNull
   private final String nameString;

   private FrameGraphType(String nameString) {
      this.nameString = nameString;
   }

   @NotNull
   public final String getNameString() {
      return this.nameString;
   }
}
