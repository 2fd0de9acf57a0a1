/*
 * Variant of BaseButton with the theme's outline background; the enabled text color comes from a
 * theme attribute and the disabled one from a fixed resource, chosen by isEnabled() whenever
 * BaseButton asks.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

@Deprecated
public class POutLineButton extends BaseButton {

    public POutLineButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getBackgroundResId() {
        return ThemeAttrUtils.resolveThemeDrawable(getContext(), R.attr.p_outlineBtnBgDrawable);
    }

    @Override
    public int getBtnTextColor() {
        return isEnabled() ? ThemeAttrUtils.resolveThemeColor(getContext(), R.attr.p_outlineBtnTextColor) : getContext().getResources().getColor(R.color.p_base_color_42000000);
    }

}
