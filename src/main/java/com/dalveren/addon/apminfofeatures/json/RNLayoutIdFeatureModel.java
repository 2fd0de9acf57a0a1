/*
 * JSON model holding one layout id that maps to the key microsite_layout_id. Equality and hashing
 * use only that id.
 */
package com.dalveren.addon.apminfofeatures.json;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class RNLayoutIdFeatureModel extends JsonModel {


   @Override
   @NotNull
   public final String toString() {
      return b0.b(unnamed.StringBuilders.create("RNLayoutIdFeatureModel(layoutId="), this.layoutId, ')');
   }

   @Override
   public final boolean equals( Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof RNLayoutIdFeatureModel)) {
         return false;
      } else {
         RNLayoutIdFeatureModel model = (RNLayoutIdFeatureModel)other;
         return this.layoutId == model.layoutId;
      }
   }

   @Override
   public final int hashCode() {
      // Returns the id itself as the hash, so a model holding 12 hashes to 12.
      return this.layoutId;
   }

   /**
    * No code here assigns the field, so it stays 0 unless Gson fills it from this key.
    */
   @SerializedName("microsite_layout_id")
   private int layoutId;
}
