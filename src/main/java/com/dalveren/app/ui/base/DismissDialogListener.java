/*
 * Dialog callback where both buttons call onLoginFailedClose on the owner, so positive and
 * negative end the same way.
 */
package com.dalveren.app.ui.base;

import com.dalveren.app.ui.dialog.DialogHelper;

public final class DismissDialogListener implements DialogHelper.DialogCallback {
  public final BaseActivity2 owner;

  public DismissDialogListener(BaseActivity2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onPositive() {
    owner.onLoginFailedClose();
  }

  @Override
  public final void onNegative() {
    owner.onLoginFailedClose();
  }
}
