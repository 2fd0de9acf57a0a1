/*
 * Gson-mapped holder for the "page_id" field; resetPageId overwrites whatever was parsed with 2.
 */
package com.dalveren.app.ui.home.native_home.model.home;

import com.google.gson.annotations.SerializedName;

public final class HomePageIdHolder {

  @SerializedName("page_id")
  private int pageId;

  public final void resetPageId() {
    pageId = 2;
  }
}
