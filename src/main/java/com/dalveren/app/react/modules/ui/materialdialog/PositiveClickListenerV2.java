/*
 * Routes the positive button of a v2 dialog to MaterialDialogHelperV2.onPositiveClick. That call
 * dismisses the dialog and resolves the stored callback with action 1; the button index argument
 * is ignored.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.content.DialogInterface;

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class PositiveClickListenerV2 implements DialogInterface.OnClickListener {

  public final PromiseCallback choice;
  public final MaterialDialogHelperV2 owner;

  public PositiveClickListenerV2(MaterialDialogHelperV2 helper, PromiseCallback choice) {
    this.owner = helper;
    this.choice = choice;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.onPositiveClick(dialogInterface, choice);
  }
}
