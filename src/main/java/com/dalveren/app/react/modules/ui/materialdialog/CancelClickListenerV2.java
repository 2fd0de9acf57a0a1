/*
 * Adapts a dialog cancel, such as a back press, to MaterialDialogHelperV2.onCancel. It keeps the
 * PromiseCallback of the dialog it was built for, so the cancelled response reaches that same
 * caller.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.content.DialogInterface;

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class CancelClickListenerV2 implements DialogInterface.OnCancelListener {

  public final PromiseCallback choice;
  public final MaterialDialogHelperV2 owner;

  public CancelClickListenerV2(MaterialDialogHelperV2 helper, PromiseCallback choice) {
    this.owner = helper;
    this.choice = choice;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    owner.onCancel(choice);
  }
}
