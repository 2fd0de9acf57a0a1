/*
 * Variant of BaseButton with the theme's filled-button background and a label in one fixed color
 * when enabled and another when disabled; BaseButton reads both again on each setEnabled call.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

@Deprecated
public class PFilledButton extends BaseButton {

    public PFilledButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getBackgroundResId() {
        return ThemeAttrUtils.resolveThemeDrawable(getContext(), R.attr.p_filledBtnBgDrawable);
    }

    @Override
    public int getBtnTextColor() {
        return isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_42000000);
    }

}
