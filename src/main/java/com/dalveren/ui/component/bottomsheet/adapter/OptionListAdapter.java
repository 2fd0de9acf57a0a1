/*
 * Builds a vertical list in createView from items, in order: divider items become grey spacer
 * bands, and other items become centred text rows of a fixed height. A one-pixel line is placed
 * between two non-divider rows that follow each other. All views and click handling are set up at
 * creation, so bindView has nothing left to do. items must be filled before the fragment creates
 * its view, since later changes do not reach rows that are already built.
 */
package com.dalveren.ui.component.bottomsheet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.renreren.login.v2.core.captcha.CaptchaClickListener2;
import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.ui.component.bottomsheet.BottomSheetViewFinder;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

import java.util.ArrayList;

/**
 * 在底部显示列表
 */
@Deprecated
public final class OptionListAdapter extends BaseBottomSheetAdapter {

    /**
     * List order is row order; divider and text items may be mixed freely.
     */
    public final ArrayList<OptionItem> items = new ArrayList<>();
    public int spacerHeight;
    public int itemHeight;

    @Override
    public View createView(@NonNull final LayoutInflater inflater, @NonNull final FrameLayout parent) {
        final LinearLayout linearLayout = new LinearLayout(inflater.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final Context context = linearLayout.getContext();
        // Both heights are computed on each createView call and used for every row built in it.
        spacerHeight = o0.l(context, 10f);
        itemHeight = o0.l(context, 48f);
        // Counts text rows since the last divider. For [A, B, divider, C]: A gets no line (count
        // 0, then 1), B gets a line (count 1, then 2), the divider resets the count to 0, and C
        // gets no line.
        int nonDividerConsecutiveCount = 0;
        for (OptionItem item : items) {
            if (nonDividerConsecutiveCount > 0 && !item.isDivider) {
                // 连续的非divider item之间加分割线
                View separator = new View(context);
                separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                separator.setBackgroundColor(context.getResources().getColor(R.color.p_base_color_17000000));
                linearLayout.addView(separator);
            }
            // 区分连续非divider item
            nonDividerConsecutiveCount = item.isDivider ? 0 : nonDividerConsecutiveCount + 1;
            View newItemView;
            if (item.isDivider) {
                newItemView = new View(context);
                newItemView.setBackgroundResource(R.color.p_base_color_F5F5F5);
                newItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight));
            } else {
                final TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                // The theme colour is written into the item itself, so it replaces any textColor
                // set there before.
                if (item.useThemeColor) {
                    item.textColor = ThemeAttrUtils.getPrimaryColor(context);
                }
                textView.setTextColor(item.textColor);
                // A non-zero textRes takes precedence over text.
                final boolean useTextRes = item.textRes != 0;
                if (useTextRes) {
                    textView.setText(item.textRes);
                } else {
                    textView.setText(item.text);
                }
                textView.setOnClickListener(new CaptchaClickListener2(2, this, item));
                newItemView = textView;
            }
            linearLayout.addView(newItemView);
        }
        // The adapter adds the list to parent itself, at full width and with a height that wraps
        // its rows.
        parent.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    @Override
    public void bindView(@NonNull final BottomSheetViewFinder viewFinder) {
        // no-op
    }

    public static final class OptionItem {
        /**
         * Black with alpha 0xDE, 222 of 255.
         */
        public static final int DEFAULT_TEXT_COLOR = Color.argb(0xDE, 0x00, 0x00, 0x00);
        public String text;
        @StringRes
        public int textRes;

        public View.OnClickListener clickListener;

        // 如果useThemeColor，颜色以主题色为准
        public int textColor = DEFAULT_TEXT_COLOR;
        /**
         * Set to true by the no-argument constructor; a divider ignores the text, colour and click
         * fields.
         */
        public boolean isDivider = false;
        public boolean useThemeColor = false;

        public OptionItem(final String text) {
            this.text = text;
        }

        public OptionItem(@StringRes final int textRes) {
            this.textRes = R.string.auth_service_button_cancel_dialogue;
        }

        /**
         * Makes a divider item.
         */
        public OptionItem() {
            isDivider = true;
        }
    }
}
