/*
 * Holds a product snapshot: shop, price, stock, status and a list of ModelDetail variations. Every
 * field except currency is final and set once by the constructor. The two lookup methods scan
 * models for a model id. getModelName falls back to an empty string and getVariation returns null
 * when nothing matches.
 */
package com.dalveren.plugins.chatinterface.product;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ItemSnapshotInfoData {

   private final long id;
   private final long shopId;
   private final String images;
   private final long price;
   private String currency;
   private final int stock;
   private final int status;
   private final String itemName;
   private final long snapshotId;
   private final List<ModelDetail> models;
   private final long priceBeforeDiscount;

   /**
    * Stores each argument as given, so models, images, itemName and currency may be null.
    */
   public ItemSnapshotInfoData(long id, long shopId, String images, long price, String currency, int stock, int status,
         String itemName, long snapshotId, List<ModelDetail> models, long priceBeforeDiscount) {
      this.id = id;
      this.shopId = shopId;
      this.images = images;
      this.price = price;
      this.currency = currency;
      this.stock = stock;
      this.status = status;
      this.itemName = itemName;
      this.snapshotId = snapshotId;
      this.models = models;
      this.priceBeforeDiscount = priceBeforeDiscount;
   }

   /**
    * Both conditions must hold. A snapshot with an item name but shopId 0 is invalid, and so is
    * one with shopId 5 and a null name.
    */
   public final boolean isValid() {
      return (this.itemName != null) && (this.shopId != 0);
   }

   /**
    * Linear scan that stops at the first model whose id matches, so with duplicate ids the earlier
    * entry wins. It returns an empty string when models is null, no id matches, or the matched
    * name is null, so it never returns null.
    */
   @NotNull
   public final String getModelName(long modelId) {
      List<ModelDetail> variations = this.models;
      if (variations != null) {
         ModelDetail match = null;
         Iterator<ModelDetail> iterator = variations.iterator();
         while (iterator.hasNext()) {
            ModelDetail element = iterator.next();
            if (element.getModelId() == modelId) {
               match = element;
               break;
            }
         }

         if (match != null) {
            String modelName = match.getModelName();
            if (modelName != null) {
               return modelName;
            }
         }
      }

      return "";
   }

   /**
    * Same first-match scan as getModelName, but returns null when models is null or no id matches.
    */
   public final ModelDetail getVariation(long modelId) {
      List<ModelDetail> variations = this.models;
      ModelDetail match = null;
      if (variations != null) {
         Iterator<ModelDetail> iterator = variations.iterator();
         while (iterator.hasNext()) {
            ModelDetail element = iterator.next();
            if (element.getModelId() == modelId) {
               match = element;
               break;
            }
         }
      }

      return match;
   }

   public final long getPrice() {
      return this.price;
   }

   public final String getCurrency() {
      return this.currency;
   }

   /**
    * Currency is the only field that can change after construction.
    */
   public final void setCurrency(String currency) {
      this.currency = currency;
   }

   public final int getStock() {
      return this.stock;
   }

   public final int getStatus() {
      return this.status;
   }

   public final long getId() {
      return this.id;
   }

   public final long getShopId() {
      return this.shopId;
   }

   public final String getImages() {
      return this.images;
   }

   public final String getItemName() {
      return this.itemName;
   }

   public final long getSnapshotId() {
      return this.snapshotId;
   }

   public final List<ModelDetail> getModels() {
      return this.models;
   }

   public final long getPriceBeforeDiscount() {
      return this.priceBeforeDiscount;
   }

}
