// Stand-in for rengwuxian's MaterialEditText validator base (METValidator, here under its short name b_2): an error
// message and a check of the text.
package com.rengwuxian.materialedittext.validation;

import android.text.Editable;

import androidx.annotation.NonNull;

public abstract class b_2 {
    private final String errorMessage;

    public b_2(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** The message shown when the text fails this check. */
    public String b() {
        return errorMessage;
    }

    /** Whether the text passes this check. */
    public abstract boolean a(@NonNull Editable text);
}
