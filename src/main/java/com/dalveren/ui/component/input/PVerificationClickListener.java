/*
 * Focuses a PVerificationInput on click, then posts PVerificationKeyboardRunnable so the keyboard
 * request runs after focus, on the view's queue; exceptions are swallowed.
 */
package com.dalveren.ui.component.input;

import android.view.View;

public final class PVerificationClickListener implements View.OnClickListener {

  public final PVerificationInput view;

  public PVerificationClickListener(PVerificationInput view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    try {
      view.requestFocus();
      view.post(new PVerificationKeyboardRunnable(view));
    } catch (Exception e) {
      e.toString();
    }
  }
}
