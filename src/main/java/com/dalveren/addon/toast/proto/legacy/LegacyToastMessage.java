/*
 * Legacy bridge payload: inherited top-level fields plus an optional nested toast, which
 * ShowToastBridge prefers.
 */
package com.dalveren.addon.toast.proto.legacy;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.toast.proto.ToastMessage;

public final class LegacyToastMessage extends ToastMessage {

  @SerializedName(value = "toast")
  private LegacyToast toast;

  public LegacyToast getToast() {
    return toast;
  }

}
