package com.dalveren.ui.component.base;

import android.app.Dialog;
import android.content.Context;

/**
 * The design library's plain dialog: callers give it their own content view and buttons.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
