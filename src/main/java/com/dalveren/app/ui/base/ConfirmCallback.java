/*
 * Two-way answer for a confirmation: confirm or cancel.
 */
package com.dalveren.app.ui.base;

public interface ConfirmCallback {
  void onConfirm();

  void onCancel();
}
