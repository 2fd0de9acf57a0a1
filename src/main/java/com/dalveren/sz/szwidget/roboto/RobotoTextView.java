/*
 * Text view that reads a weight style code from its XML attributes and applies the matching cached
 * Roboto typeface from RobotoTypefaces. It also turns on anti-aliased and subpixel text rendering.
 */
package com.dalveren.sz.szwidget.roboto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so no font loading runs there and the default
        // typeface stays.
        if (!isInEditMode()) {
            Typeface typeface;
            if (attrs != null) {
                //读取字体样式属性
                TypedArray array = context.obtainStyledAttributes(attrs, com.alibaba.gaiax.dre.adapter.DeviceLaunchTracker.robotoTextViewAttrs);
                try {
                    // When the first attribute in the styleable array is absent, style 0 (regular)
                    // is used.
                    typeface = array.hasValue(0) ? RobotoTypefaces.loadTypeface(context, array.getInt(0, 0)) : RobotoTypefaces.loadTypeface(context, 0);
                } finally {
                    // Recycled in finally, so the TypedArray is returned even if typeface loading
                    // throws.
                    array.recycle();
                }
            } else {
                typeface = RobotoTypefaces.loadTypeface(context, 0);
            }
            setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            setTypeface(typeface);
        }

    }







}
