/*
 * A clipboard provider on the V2 base, built with a clipboard service that shows a toast.
 */
package com.dalveren.app.react.context;

import com.dalveren.addon.clipboard.ClipboardProviderV2;

public final class ClipboardModule extends ClipboardProviderV2 {

  public ClipboardModule(ToastClipboardService service) {
    super(service);
  }
}
