/*
 * Turns the keyboard view's key callbacks into edits on the bound input and reports each key to
 * JavaScript. Each handler first reports the key through keyPress and then changes the text or
 * hides the keyboard.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import com.facebook.shopee.react.views.textinput.ReactEditText;
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardActionListener;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;

public final class KeyboardInputCallback
implements KeyboardActionListener {
  private final SPPNumKeyboardModule73 module;
  private final int tag;
  private final ReactEditText editText;
  private final KeyboardNumView kbdView;

  public KeyboardInputCallback(SPPNumKeyboardModule73 module, int tag, ReactEditText editText, KeyboardNumView kbdView) {
    this.module = module;
    this.tag = tag;
    this.editText = editText;
    this.kbdView = kbdView;
  }

  @Override
  public void onConfirm() {
    // The two action keys are reported under fixed names, "done" here and "back" for delete, next
    // to the typed characters.
    this.module.keyPress(this.tag, "done");
    this.kbdView.setAutoHide(false);
    this.module.hideKbd(this.tag, this.kbdView);
  }

  @Override
  public void onDelete() {
    this.module.keyPress(this.tag, "back");
    this.module.deleteChar(this.editText);
  }

  @Override
  public void onKeyInput(String key) {
    this.module.keyPress(this.tag, key);
    this.module.addChar(this.editText, key);
  }
}
