/*
 * Supplies ToastBridgeBase with a new ToastDisplayImpl for showing toasts.
 */
package com.dalveren.addon.toast.impl;

import com.dalveren.addon.toast.ToastBridgeBase;

public final class ToastModuleImpl extends ToastBridgeBase {
  public ToastModuleImpl() {
    super(new ToastDisplayImpl());
  }
}
