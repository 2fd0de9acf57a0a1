/*
 * A MaterialEditText used as a passcode box; the constructor makes the cursor visible.
 */
package com.dalveren.app.ui.common.passcode;

import android.content.Context;

import com.rengwuxian.materialedittext.MaterialEditText;

public final class PasscodeEditText extends MaterialEditText {
    public PasscodeEditText(Context context) {
        super(context);
        setCursorVisible(true);
    }
}
