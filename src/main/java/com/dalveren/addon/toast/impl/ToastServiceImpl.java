/*
 * Supplies ToastReactV2Base with a new ToastDisplayImpl for showing toasts.
 */
package com.dalveren.addon.toast.impl;

import com.dalveren.addon.toast.ToastReactV2Base;

public final class ToastServiceImpl extends ToastReactV2Base {
  public ToastServiceImpl() {
    super(new ToastDisplayImpl());
  }
}
