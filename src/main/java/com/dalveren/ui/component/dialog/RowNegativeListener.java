/*
 * Forwards a click on the row layout's negative button to the ButtonConfig negative listener,
 * passing the dialog and R.id.negative as which. The listener is read at click time and must be
 * non-null. The wrapper leaves dismissing to that listener.
 */
package com.dalveren.ui.component.dialog;

import android.view.View;
import android.widget.EditText;

import com.beeasy.toppay.R;

public final class RowNegativeListener implements View.OnClickListener {
  public final CustomDialog dialog;
  public final EditText input;
  public final CustomDialog.ButtonConfig buttonConfig;

  public RowNegativeListener(CustomDialog dialog, EditText input, CustomDialog.ButtonConfig buttonConfig) {
    this.dialog = dialog;
    this.input = input;
    this.buttonConfig = buttonConfig;
  }

  @Override
  public final void onClick(View v) {
    this.buttonConfig.negativeListener.onClick(this.dialog, R.id.negative);
  }
}
