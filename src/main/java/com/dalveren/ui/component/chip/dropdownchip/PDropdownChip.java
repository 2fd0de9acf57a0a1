/*
 * A collapsed dropdown chip whose selectType picks the background, text color, optional check
 * bitmap and trailing arrow. applyStyle sets those and ends in applyArrowDrawable, which bounds
 * the arrow and places it after the text; setDrawableRight reuses that path for an arrow the
 * caller supplies. A click builds a DropdownExpandedLayout sized to this chip's height plus
 * expandExtraHeight. Once that layout exists, setSelectType keeps its style in step.
 */
package com.dalveren.ui.component.chip.dropdownchip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.c;
import androidx.core.content.res.ResourcesCompat;

import com.renreren.common.ui.indexablerv.database.DebugConfig;
import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.ui.component.chip.content.ChipContent;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

public class PDropdownChip extends CompoundButton implements View.OnClickListener {
    public BitmapDrawable checkIcon;
    public Drawable arrowDrawable;
    public int selectType;
    public int expandExtraHeight;
    public ChipContent chipContent;
    public DropdownExpandedLayout expandedView;

    public PDropdownChip(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Starting with a DebugConfig means chipContent is never null; setChipContent keeps that
        // true by putting a new one in place of null.
        chipContent = new DebugConfig();
        setGravity(Gravity.CENTER);
        setMinWidth(o0.l(context, 64.0F));
        final TypedArray a = context.obtainStyledAttributes(attrs, c.W);
        try {
            this.selectType = a.getInt(0, 0);
            // The raw attribute value, 6 when absent, is passed through o0.l before it is stored.
            this.expandExtraHeight = o0.l(getContext(), a.getInt(1, 6));
        } catch (Exception ignored) {
        } finally {
            a.recycle();
        }
        // This needs selectType already read; a missing or failed attribute leaves it 0, the
        // non-selected style.
        applyStyle(selectType);
        setClickable(true);
        // The chip handles its own clicks. A later setOnClickListener, as DropdownExpandedLayout
        // does for its top chip, replaces this listener and with it the expand behavior.
        setOnClickListener(this);
    }

    /**
     * arrowDrawable must be non-null here, because setBounds is called on it without a check.
     */
    public final void applyArrowDrawable() {
        arrowDrawable.setBounds(0, 0, o0.l(getContext(), 12.0F), o0.l(getContext(), 12.0F));
        setCompoundDrawables(null, null,
            arrowDrawable,
            null);
        setCompoundDrawablePadding(o0.l(getContext(), 12.0F));
    }

    /**
     * Case 0 and default set identical values, so every type except 1 looks non-selected; the
     * selectType field itself is not changed here.
     */
    public final void applyStyle(int selectType) {
        switch (selectType) {
            case 0:
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_collapsed_non_selected_dropdown_chip, null));
                setTextColor(getResources().getColor(R.color.p_base_color_DE000000));
                checkIcon = null;
                arrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_black_down, null);
                break;
            case 1:
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_collapsed_selected_dropdown_chip, null));
                setTextColor(ThemeAttrUtils.getPrimaryColor(getContext()));
                // The cast needs this resource to load as a BitmapDrawable, since onDraw draws its
                // bitmap at the top-left corner.
                checkIcon = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_chip_checked, null);
                arrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_g_down_primary_12, null);
                break;
            default:
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_collapsed_non_selected_dropdown_chip, null));
                setTextColor(getResources().getColor(R.color.p_base_color_DE000000));
                checkIcon = null;
                arrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_black_down, null);
                break;
        }
        applyArrowDrawable();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkIcon != null) {
            canvas.drawBitmap(checkIcon.getBitmap(), 0, 0, null);
        }
    }

    public void setChipContent(ChipContent chipContent) {
        if (chipContent == null) {
            this.chipContent = new DebugConfig();
        } else {
            this.chipContent = chipContent;
        }
    }

    public void setDrawableRight(Drawable drawableRight) {
        this.arrowDrawable = drawableRight;
        applyArrowDrawable();
    }

    /**
     * Stores the type, restyles this chip, then forwards to an existing expanded layout. That
     * layout's refreshStyle restyles its own top chip, and the chain stops when that chip's
     * expandedView is null.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
        applyStyle(selectType);
        if (expandedView != null) {
            expandedView.setSelectType(selectType);
        }
    }

    public void setExpandExtraHeight(int expandExtraHeight) {
        // The value is stored as given, unlike the constructor's value which goes through o0.l,
        // and it is read on the next click.
        this.expandExtraHeight = expandExtraHeight;
    }

    @Override
    public final void onClick(View v) {
        // This becomes the expanded layout's anchor height; for example, a 120-tall chip with
        // expandExtraHeight 18 gives 138.
        int maxHeight = getHeight() + expandExtraHeight;

        int[] locationOnScreen = new int[2];
        getLocationInWindow(locationOnScreen);
        Context context = getContext();
        // Each click replaces expandedView with a new layout, so setSelectType reaches only the
        // latest one.
        expandedView = new DropdownExpandedLayout(context, maxHeight);
    }
}
