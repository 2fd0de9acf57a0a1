package com.dalveren.app.csb.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.dalveren.app.csb.network.CsBCheckoutInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Screen state held by the ViewModel, so it survives configuration changes. The string fields
 * start empty rather than null.
 */
public final class CsBViewModel extends ViewModel {
  public boolean loaded;
  public long lastUpdateTime;

  public CsBCheckoutInfo networkManager;

  @NotNull
  public String pageName = "";
  public JsonObject pageData;

  @NotNull
  public String lastError = "";

  /**
   * The checkout page answer's medium index, passed on to the payment page.
   */
  @NotNull
  public String mediumIndex = "";
}
