/*
 * Immutable JSON result of an action sheet, holding the tapped button index under the key
 * btnIndexTapped. The listeners above send -1 for a cancel. Equality and hashing depend only on
 * that index.
 */
package com.dalveren.addon.actionsheet.proto;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class ActionSheetResponse extends JsonModel {
   @Override
   @NotNull
   public final String toString() {
      return b0.b(unnamed.StringBuilders.create("ActionSheetResponse(btnIndexTapped="), this.btnIndexTapped, ')');
   }

   @Override
   public final boolean equals( Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ActionSheetResponse)) {
         return false;
      } else {
         ActionSheetResponse response = (ActionSheetResponse)other;
         return this.btnIndexTapped == response.btnIndexTapped;
      }
   }

   @Override
   public final int hashCode() {
      // The index itself is the hash, so new ActionSheetResponse(2) hashes to 2 and equals any
      // other response holding 2.
      return this.btnIndexTapped;
   }

   public ActionSheetResponse(int btnIndexTapped) {
      this.btnIndexTapped = btnIndexTapped;
   }

   @SerializedName("btnIndexTapped")
   private final int btnIndexTapped;
}
