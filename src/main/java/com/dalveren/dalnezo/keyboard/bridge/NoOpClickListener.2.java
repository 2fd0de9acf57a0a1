package com.dalveren.dalnezo.keyboard.bridge;

import android.view.View;

/**
 * Empty listener, only there to make the keyboard view consume taps.
 */
public final class NoOpClickListener
  implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
  }
}
