package com.dalveren.ui.component.selection;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The design system's check box. Callers use it as a plain check box (checked state, visibility,
 * an OnCheckedChangeListener).
 */
public class PCheckBox extends AppCompatCheckBox {

    public PCheckBox(Context context) {
        super(context);
    }

    public PCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
