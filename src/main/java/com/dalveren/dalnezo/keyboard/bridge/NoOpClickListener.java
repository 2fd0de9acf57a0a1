/*
 * Empty click handler; setting it makes the keyboard view clickable.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
