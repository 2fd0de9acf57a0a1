package com.dalveren.addon.apminfofeatures.json;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

/**
 * JSON wrapper for a single page id value.
 */
public final class PageIdJson extends JsonModel {

   @SerializedName("pageId")
   private final String pageId;

   public PageIdJson(String pageId) {
      super();
      this.pageId = pageId;
   }
}
