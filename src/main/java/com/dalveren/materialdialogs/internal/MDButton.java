package com.dalveren.materialdialogs.internal;

import android.content.Context;
import android.widget.TextView;

/**
 * An action button of a MaterialDialog: a clickable text shown in the dialog's button bar.
 */
public class MDButton extends TextView {

    public MDButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
        setAllCaps(true);
    }
}
