/*
 * Adapts a dialog cancel, such as a back press, to MaterialDialogHelper.onCancel. It keeps the
 * resolver of the dialog it was built for, so the cancelled response reaches that same caller.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.content.DialogInterface;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

public final class CancelClickListener implements DialogInterface.OnCancelListener {

  public final PromiseResolver2 choice;
  public final MaterialDialogHelper helper;

  public CancelClickListener(MaterialDialogHelper helper, PromiseResolver2 choice) {
    this.helper = helper;
    this.choice = choice;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    helper.onCancel(choice);
  }
}
