/*
 * A clipboard service that shows a copy-done toast after the base class copies text, and returns
 * the base result unchanged.
 */
package com.dalveren.app.react.context;

import android.content.Context;

import com.beeasy.toppay.R;
import com.dalveren.addon.clipboard.impl.ClipboardService;
import com.dalveren.app.manager.ToastManager;

import org.jetbrains.annotations.NotNull;

public final class ToastClipboardService extends ClipboardService {

  @Override
  public boolean copyToClipboard(@NotNull String text, boolean plainTextOnly) {
    boolean result = super.copyToClipboard(text, plainTextOnly);
    // When the base copy reports failure, no toast is shown and false is returned.
    if (result) {
      ToastManager.show(R.string.sp_copy_text_done);
    }
    return result;
  }

  public ToastClipboardService(Context context) {
    super(context);
  }
}
