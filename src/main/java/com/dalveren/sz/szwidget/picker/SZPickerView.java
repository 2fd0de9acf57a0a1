/*
 * Picker that lets callers change the divider line color; the new color shows when the view next
 * draws.
 */
package com.dalveren.sz.szwidget.picker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class SZPickerView extends BasePickerView {

    public SZPickerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecorColor(@ColorInt int color) {
        decorPaint.setColor(color);
    }
}
