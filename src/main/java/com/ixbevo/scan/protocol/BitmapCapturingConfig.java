/*
 * Immutable bitmap capture settings, with Gson mapping JSON keys through SerializedName. Equality
 * and hashing cover all five fields, so configs with the same values behave as the same key in
 * hash-based collections.
 */
package com.ixbevo.scan.protocol;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class BitmapCapturingConfig {
   @SerializedName("width")
   private final int width;
   @SerializedName("height")
   private final int height;
   @SerializedName("quality")
   private final int quality;
   @SerializedName("preferOrientation")
   private final int preferOrientation;
   @SerializedName("shouldFillTargetSize")
   public final boolean shouldFillTargetSize;

   /**
    * The int argument is ignored. Every instance built here gets 800x800, quality 80, orientation
    * 0 and no fill, and the constructors shown offer no way to set other values.
    */
   public BitmapCapturingConfig(int i) {
      this.width = 800;
      this.height = 800;
      this.quality = 80;
      this.preferOrientation = 0;
      this.shouldFillTargetSize = false;
   }

   public BitmapCapturingConfig() {
      this(0);
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getQuality() {
      return this.quality;
   }

   public final boolean isShouldFillTargetSize() {
      return this.shouldFillTargetSize;
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   @NotNull
   public String toString() {
      return "BitmapCapturingConfig(width=" + this.width + ", height=" + this.height + ", quality=" + this.quality + ", preferOrientation=" + this.preferOrientation + ", shouldFillTargetSize=" + this.shouldFillTargetSize + ')';
   }

   @Override
   public int hashCode() {
      // Standard hash with a multiplier of 31 in field order, with the fill flag counted as 1 or
      // 0. For the defaults: 800, then 800*31+800=25600, 25600*31+80=793680, 793680*31+0=24604080,
      // and 24604080*31+0=762726480.
      int result = this.width;
      result = result * 31 + this.height;
      result = result * 31 + this.quality;
      result = result * 31 + this.preferOrientation;
      int fillFlag = this.shouldFillTargetSize ? 1 : 0;

      return result * 31 + fillFlag;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BitmapCapturingConfig)) {
         return false;
      } else {
         // Compares the same fields that hashCode uses, so equal configs always have equal hashes.
         BitmapCapturingConfig config = (BitmapCapturingConfig)other;
         if (this.width != config.width) {
            return false;
         } else if (this.height != config.height) {
            return false;
         } else if (this.quality != config.quality) {
            return false;
         } else if (this.preferOrientation != config.preferOrientation) {
            return false;
         } else {
            return this.shouldFillTargetSize == config.shouldFillTargetSize;
         }
      }
   }
}
