/*
 * Describes a popup dialog: a non-null title, whether it can be dismissed, an int priority and the
 * Activity that hosts it.
 */
package com.dalveren.livechat.chatcommon.interfaces.popupdialog;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface PopupDialogHost {
  @NotNull
  String getTitle();

  boolean isDismissable();

  int getPriority();

  Activity getActivity();

}
