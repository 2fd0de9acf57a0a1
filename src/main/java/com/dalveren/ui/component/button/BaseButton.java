/*
 * Builds a compound button by inflating a layout with an icon and a label into this
 * ConstraintLayout, reading icon, text and size type from XML attributes. Subclasses supply the
 * background drawable and the text color through the two abstract methods; the constructor and
 * setEnabled both call them, so either may depend on isEnabled(). applySize turns a size type into
 * padding, height, minimum width, icon size and text size, and onMeasure then enforces the height
 * and minimum width it stored. The constructor inflates the views before calling applySize,
 * because applySize writes to rootView, textView and iconView.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.mlkit.vision.common.internal.h;
import com.dalveren.sz.picuploadsdk.Logger2;

@Deprecated
public abstract class BaseButton extends ConstraintLayout {
    public TextView textView;

    /**
     * Pixel values written by applySize and read by onMeasure; height is always set, even for
     * sizeType -1, which takes the default branch.
     */
    public int paddingH;
    public int height;
    public int minWidth;
    public int iconWidth;
    public int iconHeight;
    public int textSize;
    /**
     * -1 means no size type was given; onMeasure then leaves the width alone and only raises the
     * height to at least height.
     */
    public int sizeType = -1;

    public String text;

    public View rootView;
    public ImageView iconView;
    public Drawable iconDrawable;

    public BaseButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attribute index 1 is read as the size type (default -1), 0 as the icon drawable and 2 as
        // the label text; the array is recycled in finally even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, h.e);
        try {
            sizeType = ta.getInt(1, -1);
            iconDrawable = ta.getDrawable(0);
            text = ta.getString(2);
        } finally {
            ta.recycle();
        }


        // Inflating with attachToRoot true returns this button itself, so the background and
        // padding later set on rootView land on this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.p_layout_filled_button, this, true);
        rootView.setBackground(getBackgroundResId());
        iconView = findViewById(R.id.btn_iv);
        textView = findViewById(R.id.btn_tv);
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            // setImageDrawable runs only when checkDrawableSize returns false (not oversized).
            if(!Logger2.checkDrawableSize(iconDrawable,iconView)) {
                iconView.setImageDrawable(iconDrawable);
            }
        } else {
            // With no icon attribute the icon is GONE, so it takes no space beside the label.
            iconView.setVisibility(GONE);
        }
        textView.setText(text);

        int textColor = getBtnTextColor();
        // A color of 0 from the subclass means no override, leaving the text color the layout
        // gives.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }

        // Called with the attribute value, so a button with no size type still gets the
        // default-branch sizes.
        applySize(sizeType);
        setClickable(true);

    }

    public abstract Drawable getBackgroundResId();

    public abstract int getBtnTextColor();

    /**
     * Each case sets all of paddingH, height, minWidth, the icon size and textSize, so a switch of
     * type leaves no stale value; case 2 makes the minimum width the full display width in pixels,
     * and any unlisted value, including -1, uses the default branch.
     */
    public final void applySize(int sizeType) {
        Context context = getContext();
        switch (sizeType) {
            case 0:
                paddingH = o0.l(context, 8.0F);
                height = o0.l(context, 20.0F);
                minWidth = o0.l(context, 52.0F);
                iconWidth = iconHeight = o0.l(context, 14.0F);
                textSize = 12;
                break;
            case 1:
                paddingH = o0.l(context, 12.0F);
                height = o0.l(context, 28.0F);
                minWidth = o0.l(context, 64.0F);
                iconWidth = iconHeight = o0.l(context, 16.0F);
                textSize = 14;
                break;
            case 2:
                paddingH = o0.l(context, 16.0F);
                height = o0.l(context, 44.0F);
                minWidth = getResources().getDisplayMetrics().widthPixels;
                iconWidth = iconHeight = o0.l(context, 24.0F);
                textSize = 16;
                break;
            case 3:
                paddingH = o0.l(context, 16.0F);
                height = o0.l(context, 36.0F);
                minWidth = o0.l(context, 64.0F);
                iconWidth = iconHeight = o0.l(context, 24.0F);
                textSize = 14;
                break;
            default:
                paddingH = o0.l(context, 16.0F);
                height = o0.l(context, 44.0F);
                minWidth = o0.l(context, 64.0F);
                iconWidth = iconHeight = o0.l(context, 24.0F);
                textSize = 16;
                break;
        }

        rootView.setPaddingRelative(paddingH, 0, paddingH, 0);
        // TextView.setTextSize(float) reads this number in scaled pixels.
        textView.setTextSize(textSize);
        // The icon's existing layout params are reused with only width and height replaced, so its
        // constraints stay as inflated.
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;
        iconView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures the content with the parent's specs to get its natural size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // With a size type: at least minWidth wide and exactly the configured height
        if (sizeType != -1) {
            // For example, a natural width of 100 with minWidth 150 becomes 150, while 200 stays
            // 200; the content's height is ignored.
            if (width <= minWidth) {
                width = minWidth;
            }
            int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);
            setMeasuredDimension(width, this.height);
            // Measuring again with EXACTLY specs lays the children out at the final size and sets
            // the measured dimension to those values.
            super.onMeasure(w, h);
        } else {
            // The parent's width spec is kept; e.g. a natural height of 30 with this.height 44
            // becomes an exact 44, while 50 stays 50.
            if (height <= this.height) {
                height = this.height;
            }
            int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, h);

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call comes first so getBtnTextColor and getBackgroundResId see the new enabled
        // state.
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        int textColor = getBtnTextColor();
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        rootView.setBackground(getBackgroundResId());
    }

    /**
     * Storing the type lets onMeasure use it; passing -1 keeps the default sizes but switches
     * onMeasure to its branch without a size type.
     */
    public void setSizeType(int size) {
        sizeType = size;
        applySize(size);
    }

    /**
     * Changes only the label view; the text field read from the attributes keeps its value.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int textId) {
        textView.setText(textId);
    }


    /**
     * The size holds until the next applySize call, which overwrites it with the size type's
     * value.
     */
    public void setTextSize(int textSize) {
        textView.setTextSize(textSize);
    }

}
