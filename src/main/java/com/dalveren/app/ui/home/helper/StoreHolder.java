/*
 * Holds one non-null DeviceStore in a final field so it can be passed around as a single
 * reference.
 */
package com.dalveren.app.ui.home.helper;

import com.dalveren.app.data.store.DeviceStore;

import org.jetbrains.annotations.NotNull;

public final class StoreHolder {

  @NotNull
  public final DeviceStore store;

  public StoreHolder(@NotNull DeviceStore store) {
    this.store = store;
  }
}
