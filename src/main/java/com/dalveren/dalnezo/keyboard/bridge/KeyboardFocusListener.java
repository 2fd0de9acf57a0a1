/*
 * Connects focus on the bound input to the numeric keyboard. Gaining focus shows the keyboard for
 * the tag with the slide-up animation, and losing focus hides it. In both cases a "focus" event
 * carrying "true" or "false" is sent to JavaScript.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import android.view.View;

import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;

import text.LogHelper;

public final class KeyboardFocusListener
  implements View.OnFocusChangeListener {
    private final SPPNumKeyboardModule73 module;
    private final int tag;
    private final KeyboardNumView kbdView;

    public KeyboardFocusListener(SPPNumKeyboardModule73 module, int tag, KeyboardNumView kbdView) {
        this.module = module;
        this.tag = tag;
        this.kbdView = kbdView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            LogHelper.d("SPPNumKeyboardModule", "---show tag is %s---" + this.tag);
            this.module.showKbd(this.tag, this.kbdView, false, true);
        } else {
            LogHelper.d("SPPNumKeyboardModule", "---hide tag is %s---" + this.tag);
            // hideKbd does nothing unless this tag is flagged as shown, so a focus loss after
            // onConfirm has already hidden the keyboard has no effect.
            this.module.hideKbd(this.tag, this.kbdView);
        }

        this.module.sendEventToRN(this.tag, "focus", Boolean.toString(hasFocus));
    }
}
