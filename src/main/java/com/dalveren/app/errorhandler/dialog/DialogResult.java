/*
 * Describes a dialog outcome with a type code fixed by each subclass. Code 1 is a message-only
 * result. Code 2 is a confirm result that also carries the chosen index and whether it may be
 * cancelled or dismissed.
 */
package com.dalveren.app.errorhandler.dialog;

import org.jetbrains.annotations.NotNull;

public abstract class DialogResult {

  public final int type;

  public DialogResult(int type) {
    this.type = type;
  }

  public static final class ConfirmDialogResult extends DialogResult {

    public final int index;
    @NotNull public final String message;
    public final boolean cancelable;
    public final boolean dismissible;

    public ConfirmDialogResult(boolean cancelable,
        boolean dismissible, @NotNull String message, int index) {
      super(2);
      this.index = index;
      this.message = message;
      this.cancelable = cancelable;
      this.dismissible = dismissible;
    }
  }

  public static final class MessageDialogResult extends DialogResult {

    @NotNull public final String message;

    public MessageDialogResult(@NotNull String message) {
      super(1);
      this.message = message;
    }
  }
}
