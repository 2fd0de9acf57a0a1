/*
 * Routes the negative button of a v1 dialog to MaterialDialogHelper.onClick. That call dismisses
 * the dialog and resolves the stored choice with action 0; the button index argument is ignored.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import android.content.DialogInterface;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

public final class NegativeClickListener implements DialogInterface.OnClickListener {

  public final PromiseResolver2 choice;
  public final MaterialDialogHelper helper;

  public NegativeClickListener(MaterialDialogHelper helper, PromiseResolver2 choice) {
    this.helper = helper;
    this.choice = choice;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    helper.onClick(dialogInterface, choice);
  }

}
