/*
 * A three-column number pad. populateKeys lists 1 to 9, 0 and a delete key, and resetLayout places
 * them in container with absolute margins computed from the screen width. Digit keys use the base
 * class's click helper. The delete key gets only the base touch listener, so deletes come from the
 * press and repeat logic rather than from clicks. setKeyboardType rebuilds only when the type
 * changes, and key ids use the "dignum" prefix.
 */
package com.ixbevo.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.beeasy.toppay.R;

public class KeyboardDigitalNumView extends KeyboardBaseView {
    public LinearLayout deleteKeyLayout;
    public ImageView deleteIcon;
    public int keySpacing = 0;
    public KeyboardBaseView.KeyboardType keyboardType = new KeyboardBaseView.KeyboardType();
    public int rowSpacing = 0;

    public KeyboardDigitalNumView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void populateKeys() {
        this.keyLabels.add("1");
        this.keyLabels.add("2");
        this.keyLabels.add("3");
        this.keyLabels.add("4");
        this.keyLabels.add("5");
        this.keyLabels.add("6");
        this.keyLabels.add("7");
        this.keyLabels.add("8");
        this.keyLabels.add("9");
        this.keyLabels.add("0");
        this.keyLabels.add("del");
        this.repeatKeys.add("del");
    }

    @Override
    public final void resetLayout() {
        // super.resetLayout reloads the paddings and empties container. removeAllViews then
        // detaches container from this view so it can be re-added at the end.
        super.resetLayout();
        removeAllViews();
        this.keySpacing = (int) this.context.getResources().getDimension(R.dimen.bc_keyboard_normal_item_spacing);
        this.rowSpacing = (int) this.context.getResources().getDimension(R.dimen.bc_keyboard_num_item_vertical_spacing);
        int i = 0;
        // Splits the screen into three columns with four gaps: both edges and the two between
        // keys. Example: a 1080 px screen with 12 px spacing gives (1080 − 48) / 3 = 344 px wide
        // and 344 × 49 / 116 = 145 px high, using integer division.
        int i2 = this.screenWidth - 0;
        int i3 = this.keySpacing;
        int i4 = ((i2 - (i3 * 4)) / 3) - 0;
        this.keyWidth = i4;
        this.keyHeight = (i4 * 49) / 116;
        int size = this.keyLabels.size();
        for (int i6 = 0; i6 < size; i6++) {
            // The row comes from the index: 0 to 2 are row one, 3 to 5 row two, 6 to 8 row three,
            // 9 is row four, and the last key goes to its right. The left margin is (column + 1) ×
            // spacing + column × width, e.g. column 2 with the numbers above gives 36 + 688 = 724.
            if (i6 < 3) {
                TextView createKeyView = createKeyView((String) this.keyLabels.get(i6));
                styleKey(createKeyView);
                createKeyView.setOnClickListener(this.uiHelper);
                assignId(createKeyView, (String) this.keyLabels.get(i6));
                int i5 = this.keyWidth * i6;
                i = (i6 + 1) * this.keySpacing + i5;
                int i7 = this.paddingTop;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.keyWidth, this.keyHeight);
                layoutParams.leftMargin = i;
                layoutParams.topMargin = i7;
                this.container.addView(createKeyView, layoutParams);
            } else if (i6 < 6) {
                int i8 = i6 % 3;
                int i5 = this.keyWidth * i8;
                i = (i8 + 1) * this.keySpacing + i5;
                int i9 = this.rowSpacing;
                // Row two starts one key height plus one row gap below the top padding.
                int i10 = this.paddingTop + this.keyHeight + i9;
                TextView createKeyView2 = createKeyView((String) this.keyLabels.get(i6));
                styleKey(createKeyView2);
                createKeyView2.setOnClickListener(this.uiHelper);
                assignId(createKeyView2, (String) this.keyLabels.get(i6));
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.keyWidth, this.keyHeight);
                layoutParams2.leftMargin = i;
                layoutParams2.topMargin = i10;
                this.container.addView(createKeyView2, layoutParams2);
            } else if (i6 < 9) {
                // i6 % 6 gives the column for indices 6 to 8, e.g. 7 % 6 = 1.
                int i11 = i6 % 6;
                int i5 = this.keyWidth * i11;
                i = (i11 + 1) * this.keySpacing + i5;
                int i12 = this.keyHeight * 2;
                int i13 = this.rowSpacing * 2;
                int i14 = this.paddingTop + i12 + i13;
                TextView createKeyView3 = createKeyView((String) this.keyLabels.get(i6));
                styleKey(createKeyView3);
                createKeyView3.setOnClickListener(this.uiHelper);
                assignId(createKeyView3, (String) this.keyLabels.get(i6));
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(this.keyWidth, this.keyHeight);
                layoutParams3.leftMargin = i;
                layoutParams3.topMargin = i14;
                this.container.addView(createKeyView3, layoutParams3);
            } else if (i6 == 9) {
                // "0" sits in the middle column of the bottom row
                i = this.keySpacing * 2 + this.keyWidth;
                int i15 = this.keyHeight * 3;
                int i16 = this.rowSpacing * 3;
                int i17 = this.paddingTop;
                int i18 = i17 + i15 + i16;
                TextView createKeyView4 = createKeyView((String) this.keyLabels.get(i6));
                styleKey(createKeyView4);
                createKeyView4.setOnClickListener(this.uiHelper);
                assignId(createKeyView4, (String) this.keyLabels.get(i6));
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(this.keyWidth, this.keyHeight);
                layoutParams4.leftMargin = i;
                layoutParams4.topMargin = i18;
                // Only the bottom row carries the bottom padding, so the wrap-content container
                // extends paddingBottom below the last row.
                layoutParams4.bottomMargin = this.paddingBottom;
                this.container.addView(createKeyView4, layoutParams4);
            } else {
                LinearLayout linearLayout = new LinearLayout(this.context);
                this.deleteKeyLayout = linearLayout;
                FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(this.keyWidth, this.keyHeight);
                // Relies on i still holding the left margin of "0" from the previous pass, so
                // "del" must follow "0" in keyLabels. With the numbers above, 368 + 344 + 12 =
                // 724, which is the right column.
                layoutParams5.leftMargin = i + this.keyWidth + this.keySpacing;
                int i19 = this.keyHeight * 3;
                int i20 = this.rowSpacing * 3;
                int i21 = this.paddingTop + i19 + i20;
                layoutParams5.topMargin = i21;
                this.deleteIcon = new ImageView(this.context);
                this.deleteIcon.setImageResource(R.drawable.bc_selector_number_keyboard_delete_btn);
                // No click listener is set, so deletes come only from touchListener's press and
                // repeat handling.
                this.deleteKeyLayout.setOnClickListener(null);
                this.deleteKeyLayout.setOnTouchListener(this.touchListener);
                this.deleteKeyLayout.setId(R.id.view_keyboard_dignum_del);
                // 17 is Gravity.CENTER, which centres the icon inside the key cell.
                this.deleteKeyLayout.setGravity(17);
                this.deleteKeyLayout.addView(this.deleteIcon, (int) getResources().getDimension(R.dimen.bc_keyboard_key_del_with), (int) getResources().getDimension(R.dimen.bc_keyboard_key_del_height));
                this.container.addView(this.deleteKeyLayout, layoutParams5);
            }
        }
        // Container spans the full screen width with wrap-content height (-2) and is this view's
        // only child after removeAllViews.
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(this.screenWidth, -2);
        addView(this.container, layoutParams6);
    }

    public void setKeyboardType(int i) {
        KeyboardBaseView.KeyboardType keyboardType2 = this.keyboardType;
        if (keyboardType2 != null) {
            // Rebuilds only on an actual change. The default type is 21, so passing 21 first does
            // nothing.
            if (keyboardType2.type != i) {
                keyboardType2.type = i;
                this.keyLabels.clear();
                populateKeys();
                resetLayout();
                invalidate();
            }
        }
    }

    @Override
    public final void initListeners() {
        super.initListeners();
    }

    @Override
    public String getBizPreKey() {
        return "dignum";
    }

    public final void styleKey(TextView textView) {
        // Gravity 17 centres the label. Unit 0 means the text size is taken in raw pixels from the
        // dimension resource.
        textView.setGravity(17);
        textView.setTextSize(0, getResources().getDimension(R.dimen.bc_keyboard_key_normal_size));
        textView.setBackgroundResource(R.drawable.bc_selector_keyboard_btn);
        textView.setBackgroundResource(R.drawable.bc_selector_digtal_number_btn);
    }
}
