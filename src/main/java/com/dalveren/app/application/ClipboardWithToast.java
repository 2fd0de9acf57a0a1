/*
 * Extends the clipboard implementation so that a successful text copy also shows a toast, leaving
 * the copy and its result to the superclass.
 */
package com.dalveren.app.application;

import com.beeasy.toppay.R;
import com.dalveren.addon.clipboard.impl.ClipboardImpl;
import com.dalveren.app.manager.ToastManager;

import org.jetbrains.annotations.NotNull;

public final class ClipboardWithToast extends ClipboardImpl {

  public ClipboardWithToast(final ShopeeApplication app) {
    super(app);
  }

  @Override
  public boolean copyText(@NotNull final String text, final boolean notify) {
    final boolean copied = super.copyText(text, notify);
    // The toast depends only on the result, not on notify; notify is just forwarded.
    if (copied) {
      ToastManager.show(R.string.sp_copy_text_done);
    }
    return copied;
  }
}
