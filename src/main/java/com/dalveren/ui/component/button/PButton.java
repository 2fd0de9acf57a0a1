/*
 * Styles a single AppCompatButton from two XML attributes: a button type that picks text color and
 * background, and a size type that picks padding, height, minimum width and text size. The
 * constructor applies the type before the size, and setEnabled applies the type again so colors
 * follow the enabled state. onMeasure then enforces the height and minimum width stored by
 * applySize, with the same rules as BaseButton but without an icon. The background field remembers
 * the drawable this class last set so that type 0 can clear it.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.c;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

public class PButton extends AppCompatButton {

    /**
     * -1 means not given: btnType -1 falls to the default branch, which matches type 1, and
     * sizeType -1 leaves the width unconstrained in onMeasure.
     */
    public int sizeType = -1;
    public int btnType = -1;
    public int textSize;
    /**
     * paddingH, height and minWidth are in pixels, textSize is in scaled pixels, and textColor is
     * the last color applyType set.
     */
    public int paddingH;
    public int height;
    public int minWidth;
    public int textColor;

    /**
     * Drawable last set by applyType, or null after type 0; it is compared by identity to tell it
     * apart from a background set elsewhere.
     */
    public Drawable background;

    public PButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Index 1 is read as the size type and index 0 as the button type, both defaulting to -1.
        TypedArray ta = context.obtainStyledAttributes(attrs, c.T);
        try {
            sizeType = ta.getInt(1, -1);
            btnType = ta.getInt(0, -1);
        } finally {
            ta.recycle();
        }

        setGravity(Gravity.CENTER);
        // applySize runs after applyType so its horizontal padding is set after setBackground,
        // which can replace the view's padding with the drawable's own.
        applyType(btnType);
        applySize(sizeType);
        setClickable(true);
    }


    public final void applyType(int type) {
        switch (type) {
            case 0:
                textColor = ThemeAttrUtils.resolveThemeColor(getContext(), R.attr.p_textBtnTextColor);
                // Type 0 has no background: the current one is cleared only if it is the exact
                // drawable this method set, so a background assigned from outside stays.
                if (background != null && getBackground() == background) {
                    setBackground(null);
                }
                background = null;
                break;
            case 1:
                // The colors for types 1 to 4 depend on isEnabled(), which is why setEnabled calls
                // this method again.
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                background = ThemeAttrUtils.resolveThemeDrawable(getContext(), R.attr.p_filledBtnBgDrawable);
                break;
            case 2:
                this.textColor = isEnabled() ? ThemeAttrUtils.resolveThemeColor(getContext(), R.attr.p_outlineBtnTextColor) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                background = ThemeAttrUtils.resolveThemeDrawable(getContext(), R.attr.p_outlineBtnBgDrawable);
                break;
            case 3:
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_A6000000) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                // Types 3 and 4 load fixed drawables rather than theme attributes, so they do not
                // follow the theme.
                background = ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_out_line_btn_neutral, null);
                break;
            case 4:
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_66FFFFFF);
                background = ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_out_line_btn_white, null);
                break;
            default:
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                background = ThemeAttrUtils.resolveThemeDrawable(getContext(), R.attr.p_filledBtnBgDrawable);
                break;
        }
        setTextColor(textColor);
        // A null background is never passed on, so type 0 keeps whatever background is left after
        // the check above.
        if (background != null) {
            this.setBackground(background);
        }
    }

    /**
     * Like BaseButton.applySize without icon sizes: each case sets all four values, case 2 makes
     * minWidth the full display width, and unknown values, including -1, use the default branch.
     */
    public final void applySize(int sizeType) {
        Context context = getContext();
        switch (sizeType) {
            case 0:
                paddingH = o0.l(context, 8.0F);
                height = o0.l(context, 20.0F);
                minWidth = o0.l(context, 52.0F);
                textSize = 12;
                break;
            case 1:
                paddingH = o0.l(context, 12.0F);
                height = o0.l(context, 28.0F);
                minWidth = o0.l(context, 64.0F);
                textSize = 14;
                break;
            case 2:
                paddingH = o0.l(context, 16.0F);
                height = o0.l(context, 44.0F);
                minWidth = getResources().getDisplayMetrics().widthPixels;
                textSize = 16;
                break;
            case 3:
                paddingH = o0.l(context, 16.0F);
                height = o0.l(context, 36.0F);
                minWidth = o0.l(context, 64.0F);
                textSize = 14;
                break;
            default:
                paddingH = o0.l(context, 16.0F);
                height = o0.l(context, 44.0F);
                minWidth = o0.l(context, 64.0F);
                textSize = 16;
                break;
        }

        setTextSize(textSize);
        setPaddingRelative(paddingH, 0, paddingH, 0);
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This gives the natural size; the rules below then raise the width to minWidth and force
        // the height with a size type, or only raise the height without one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With a size type: at least minWidth wide and exactly the configured height
        if (sizeType != -1) {
            if (width <= minWidth) {
                width = minWidth;
            }
            int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);
            setMeasuredDimension(width, this.height);
            // The second pass with EXACTLY specs fixes the final size and lays the text out within
            // it.
            super.onMeasure(w, h);
        } else {
            if (height <= this.height) {
                height = this.height;
            }
            int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, h);

        }
    }

    /**
     * Takes effect at once, replacing the text color and, except for type 0, the background.
     */
    public void setBtnType(int type) {
        btnType = type;
        applyType(btnType);
    }

    /**
     * Passing -1 keeps the default sizes but switches onMeasure to its branch without a size type.
     */
    public void setSizeType(int type) {
        sizeType = type;
        applySize(sizeType);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super comes first so applyType reads the new isEnabled() value; for types 3 and 4 this
        // also loads the drawable again on every call.
        super.setEnabled(enabled);
        applyType(btnType);
    }
}
