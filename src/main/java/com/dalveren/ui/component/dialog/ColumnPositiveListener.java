/*
 * Forwards a click on the column layout's positive button to the ButtonConfig positive listener,
 * passing the dialog and R.id.positive as which. The listener is read at click time, and
 * CustomDialog attaches this wrapper only when one is set.
 */
package com.dalveren.ui.component.dialog;

import android.view.View;
import android.widget.EditText;

import com.beeasy.toppay.R;

public final class ColumnPositiveListener implements View.OnClickListener {
  public final CustomDialog dialog;

  public final EditText input;

  public final CustomDialog.ButtonConfig buttonConfig;

  public ColumnPositiveListener(CustomDialog dialog, EditText input, CustomDialog.ButtonConfig buttonConfig) {
    this.dialog = dialog;
    this.input = input;
    this.buttonConfig = buttonConfig;
  }

  @Override
  public final void onClick(View v) {
    this.buttonConfig.positiveListener.onClick(this.dialog, R.id.positive);
  }
}
