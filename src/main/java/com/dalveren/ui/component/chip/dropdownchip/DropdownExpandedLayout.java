/*
 * Inflates the expanded form of a dropdown chip: a top chip standing in for the anchor, a line
 * under it, a cover line and a container for dropdown content. The constructor sizes these from
 * anchorHeight, the height PDropdownChip.onClick hands in. refreshStyle restyles the top chip and
 * line from selectType. setSelectType here and PDropdownChip.setSelectType call into each other's
 * styling, and the chain stops at the inner top chip while its own expandedView is null.
 */
package com.dalveren.ui.component.chip.dropdownchip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.chat.sdk.ui.chatroom.view.ClickHandler;
import com.dalveren.ui.component.chip.content.ChipContent;

public final class DropdownExpandedLayout extends ConstraintLayout {
    public static final int DEFAULT_SELECT_TYPE = 0;
    public View root;
    public PDropdownChip dropdownChip;
    public View expandedCoverLine;
    public View expandedLine;
    public int selectType;
    public int anchorHeight;
    public int childLeftMargin;
    public FrameLayout dropdownContainer;

    public DropdownExpandedLayout(@NonNull Context context, int anchorHeight) {
        super(context);
        // With attachToRoot true, inflate returns the parent passed in, so root is this layout
        // itself.
        root = LayoutInflater.from(context).inflate(R.layout.p_layout_expanded_dropdown_chip, this, true);
        dropdownChip = root.findViewById(R.id.dropdown_content);
        expandedLine = root.findViewById(R.id.dropdown_expanded_line);
        expandedCoverLine = root.findViewById(R.id.dropdown_expanded_cover_line);
        dropdownContainer = root.findViewById(R.id.dropdown_container);
        // This runs before anchorHeight is stored and while selectType is still 0, so the first
        // style is always the non-selected one.
        refreshStyle();
        this.anchorHeight = anchorHeight;
        int coverLineOffset = o0.l(context, 1.0F);
        ConstraintLayout.LayoutParams layoutParams =
            (LayoutParams) dropdownChip.getLayoutParams();
        // childLeftMargin is still its default 0 here; setChildLeftMargin moves the chip later.
        layoutParams.leftMargin = childLeftMargin;
        // The chip is one offset taller than the anchor while both lines start at anchorHeight, so
        // the chip overlaps them by that offset. For example, with anchorHeight 100 and an offset
        // of 3, the chip is 103 tall and the lines begin at 100.
        dropdownChip.setHeight(this.anchorHeight + coverLineOffset);
        LayoutParams coverLineParams =
            (LayoutParams) expandedCoverLine.getLayoutParams();
        LayoutParams expandedLineParams =
            (LayoutParams) expandedLine.getLayoutParams();
        coverLineParams.topMargin = this.anchorHeight;
        coverLineParams.leftMargin = coverLineOffset;
        coverLineParams.rightMargin = coverLineOffset;
        expandedLineParams.topMargin = coverLineParams.topMargin;
        // This replaces the click listener the chip's constructor registered, so taps on this top
        // chip go to the ClickHandler instead of PDropdownChip.onClick.
        dropdownChip.setOnClickListener(new ClickHandler(this, 4));
    }

    public void setChildLeftMargin(int childLeftMargin) {
        this.childLeftMargin = childLeftMargin;
        ((LayoutParams) dropdownChip.getLayoutParams()).leftMargin = childLeftMargin;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        refreshStyle();
    }

    public void setText(String text) {
        dropdownChip.setText(text);
    }

    public void setTextSize(int textSize) {
        dropdownChip.setTextSize(textSize);
    }

    public void setText(int res) {
        dropdownChip.setText(res);
    }

    public void setChipContent(ChipContent contentSelector) {
    }

    public final void refreshStyle() {
        // Values other than 0 and 1 fall to default, which matches case 0, so only 1 gives the
        // selected background, the red up arrow and the colored line.
        switch (selectType) {
            case 0: {
                // setSelectType on the chip already restyles it through applyStyle; the background
                // and right drawable set next override what that picked.
                dropdownChip.setSelectType(0);
                dropdownChip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_expanded_dropdown_non_selected_top_part, null));
                dropdownChip.setDrawableRight(ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_g_up_neutral_12, null));
                expandedLine.setBackgroundColor(getResources().getColor(R.color.p_base_color_17000000));
                break;
            }
            case 1:
                dropdownChip.setSelectType(1);
                dropdownChip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_expanded_dropdown_selected_top_part, null));
                dropdownChip.setDrawableRight(ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_red_up, null));
                expandedLine.setBackgroundColor(getResources().getColor(R.color.p_base_color_EE4D2D));
                break;
            default:
                dropdownChip.setSelectType(DEFAULT_SELECT_TYPE);
                dropdownChip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_expanded_dropdown_non_selected_top_part, null));
                dropdownChip.setDrawableRight(ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_g_up_neutral_12, null));
                expandedLine.setBackgroundColor(getResources().getColor(R.color.p_base_color_17000000));
                break;
        }
    }


}
