/*
 * Builds a numeric keypad. populateKeys fills 14 labels, optionally shuffling some digits.
 * layoutKeys places them on a 4-column grid in container, with a tall delete key, a confirm key
 * spanning three rows and a bottom row whose left key starts hidden. layoutKeys also stacks a
 * recommended-label row and a divider above the grid. refreshRecommendedLabels rebuilds that row
 * from showRecommended and recommendedLabels and does nothing before the row exists.
 * setLastKeyText, setEndKeyVisiable and setLastRowFirstItemVisibility find bottom-row keys by
 * their position among container's children, so they depend on the order in which layoutKeys adds
 * them. setKeyboardType repopulates and lays out again only when the type changes.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class KeyboardNumView extends BaseKeyboardView {
    /**
     * Holds the delete icon; it reacts through touchListener instead of a click listener, both set
     * in layoutKeys.
     */
    public LinearLayout deleteKey;
    public ImageView deleteIcon;

    /**
     * refreshRecommendedLabels shows the recommended row and divider only when this flag is true
     * and recommendedLabels is not empty.
     */
    public boolean showRecommended;
    /**
     * Labels drawn left to right in the recommended row; refreshRecommendedLabels replaces null
     * with an empty list.
     */
    public ArrayList<RecommendedLabel> recommendedLabels;
    public LinearLayout recommendedRow;
    public View recommendedDivider;
    /**
     * Receives the RecommendedLabel behind the label view that was tapped.
     */
    public interface RecommendedLabelClickListener {
        void onLabelClick(RecommendedLabel label);
    }
    /**
     * Read when a label is clicked, so a listener set after the labels were built still gets their
     * clicks; null makes taps do nothing.
     */
    public RecommendedLabelClickListener labelClickListener;
    /**
     * Horizontal gap in pixels between keys and at both grid edges, reloaded from resources on
     * each layoutKeys.
     */
    public int keySpacing = 0;
    /**
     * Gap in pixels between key rows, also reloaded in layoutKeys; the delete and confirm key
     * heights include it.
     */
    public int keyVerticalSpacing = 0;
    /**
     * populateKeys reads shuffleEnabled from this config, and setKeyboardType compares
     * keyboardType against it to skip rebuilding when the type is unchanged.
     */
    public BaseKeyboardView.KeyboardConfig keyboardConfig = new BaseKeyboardView.KeyboardConfig();

    /**
     * Appends labels in grid order: 1-3 and del, 4-6, 7-9, the confirm label, then ".", "0" and
     * "000". layoutKeys relies on the indexes, with 3 as delete, 10 as confirm and 11 as the
     * hidden bottom-left key. It only appends, so callers clear keys first.
     */
    @Override
    public final void populateKeys() {
        keys.add("1");
        keys.add("2");
        keys.add("3");
        keys.add("del");
        keys.add("4");
        keys.add("5");
        keys.add("6");
        keys.add("7");
        keys.add("8");
        keys.add("9");
        keys.add(confirmKey);
        keys.add(".");
        keys.add("0");
        keys.add("000");

        // Twelve draws, where each accepted draw swaps slot 0 with the drawn slot. From
        // 1,2,3,del,4,5,... drawing 5 then 2 gives 3,2,5,del,4,1,...
        if (keyboardConfig != null && keyboardConfig.shuffleEnabled) {
            Random random = new SecureRandom();
            for (int count = 0; count < 12; count++) {
                // nextInt(12) yields 0 to 11, so "0" and "000" at slots 12 and 13 never move.
                int sourceIndex = random.nextInt(12);
                // Skips slot 0 itself plus del, "9", confirm and ".", leaving slots 1, 2 and 4 to
                // 8 as swap partners.
                if (sourceIndex == 9 || sourceIndex == 11 || sourceIndex == 0 || sourceIndex == 3 || sourceIndex == 10) {
                    continue;
                }

                int targetIndex = 0;
                String temp = keys.get(targetIndex);
                keys.set(targetIndex, keys.get(sourceIndex));
                keys.set(sourceIndex, temp);
            }
        }
    }

    /**
     * Passes the given prefix and activity to the base view, with no attributes.
     */
    public KeyboardNumView(String bizPreKey, Activity app) {
        super(bizPreKey, app, null);
    }

    /**
     * Passes null as the prefix and keeps the context and attributes, as used when the view is
     * inflated from a layout.
     */
    public KeyboardNumView(Context context, AttributeSet attrs) {
        super(null, context, attrs);
    }

    @Override
    public final void onReset() {
        super.onReset();
    }

    @Override
    public String getBizPreKey() {
        return "num";
    }

    /**
     * Lays out a 4-column grid on container, then stacks the recommended row, a divider and the
     * grid in one vertical container.
     */
    @Override
    public final void layoutKeys() {
        // The base layout runs first; removeAllViews then drops this view's children, including
        // any previous recommended container.
        super.layoutKeys();
        removeAllViews();
        // the grid goes into a new row container below; it leaves the one of the last layout
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }

        // Dimensions are truncated to whole pixels.
        keySpacing = (int) hostContext.getResources().getDimension(R.dimen.ssp_bc_keyboard_normal_item_spacing);
        keyVerticalSpacing = (int) hostContext.getResources().getDimension(R.dimen.ssp_bc_keyboard_num_item_vertical_spacing);
        // Four keys and five gaps fill the width: with a width of 1080 and spacing 8, (1080 - 40)
        // / 4 = 260.
        int keySize = (screenWidth - 0 - keySpacing * 5) / 4;
        keyWidth = keySize;
        // Keys keep an 86:51 width-to-height ratio, so a width of 260 gives 260 * 51 / 86 = 154
        // after integer division.
        keyHeight = keySize * 51 / 86;

        // row1Left keeps the left margin of the key placed last; the delete and confirm keys build
        // on it instead of computing their own column.
        int row1Left = 0;
        int row2Top;
        int row3Top;
        int row4Top;
        for (int i = 0; i < keys.size(); i++) {
            if (i < 3) {// 0-2的数字键盘
                TextView key = createLabel(keys.get(i));
                styleKeyView(key);
                key.setOnClickListener(clickDelegate);
                setViewId(key, keys.get(i));
                // Column c sits at c * keyWidth + (c + 1) * keySpacing; in the example, column 2
                // is 520 + 24 = 544.
                row1Left = i * keyWidth + keySpacing * (i + 1);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight);
                lp.leftMargin = row1Left;
                lp.topMargin = paddingTop;
                container.addView(key, lp);

            } else if (i == 3) {
                deleteKey = new LinearLayout(hostContext);
                // The delete key is one vertical gap taller than a digit key.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight + keyVerticalSpacing);
                // Column 3, derived from the column-2 margin left by i == 2: 544 + 260 + 8 = 812
                // in the example.
                lp.leftMargin = row1Left + keyWidth + keySpacing;
                lp.topMargin = paddingTop;

                deleteIcon = new ImageView(hostContext);
                deleteIcon.setImageResource(R.drawable.ssp_selector_number_keyboard_delete_btn);

                // Clicks are cleared and touches go to touchListener, so delete is driven by touch
                // events, unlike the digit keys.
                deleteKey.setOnClickListener(null);
                deleteKey.setOnTouchListener(touchListener);
                deleteKey.setId(R.id.dalnezo_money_keyboard_num_del);
                deleteKey.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // Bottom padding shifts the centered icon upward within the key.
                deleteKey.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_padding_bottom_padding));

                deleteKey.addView(deleteIcon,
                        (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_key_number_del_with),
                        (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_key_number_del_height));

                container.addView(deleteKey, lp);
            } else if (i < 7) { // 4-6的数字键盘
                // i % 4 maps keys 4-6 to columns 0-2.
                int keyIndex = i % 4;
                // Row n top is paddingTop + n * (keyHeight + keyVerticalSpacing).
                row2Top = paddingTop + keyHeight + keyVerticalSpacing;
                row1Left = keyIndex * keyWidth + keySpacing * (keyIndex + 1);
                TextView key = createLabel(keys.get(i));
                styleKeyView(key);
                key.setOnClickListener(clickDelegate);
                setViewId(key, keys.get(i));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight);
                lp.leftMargin = row1Left;
                lp.topMargin = row2Top;
                container.addView(key, lp);
            } else if (i < 10) { // 7-9的数字键盘
                // i % 7 maps keys 7-9 to columns 0-2 of the third row.
                int keyIndex = i % 7;
                row3Top = paddingTop + keyHeight * 2 + keyVerticalSpacing * 2;
                row1Left = keyIndex * keyWidth + keySpacing * (keyIndex + 1);
                TextView key = createLabel(keys.get(i));
                styleKeyView(key);
                key.setOnClickListener(clickDelegate);
                setViewId(key, keys.get(i));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight);
                lp.leftMargin = row1Left;
                lp.topMargin = row3Top;
                container.addView(key, lp);
            } else if (i == 10) {// 确定键
                confirmKeyView = createLabel(keys.get(i));
                // The height covers three key rows plus the two gaps between them.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight * 3 + keyVerticalSpacing * 2);
                if (confirmKeyView != null) {
                    confirmKeyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    confirmKeyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ssp_bc_keyboard_key_other_size));
                    confirmKeyView.setBackgroundResource(R.drawable.ssp_selector_confirm_btn);
                    confirmKeyView.setTextColor(getResources().getColorStateList(R.color.ssp_selector_keyboard_confirm_key_text_color));
                    confirmKeyView.setOnClickListener(keyboardClickListener);
                    confirmKeyView.setEnabled(confirmEnabled);
                }
                confirmKeyView.setId(R.id.dalnezo_money_keyboard_num_confirm);
                // row1Left still holds the column-2 margin from i == 9, so the confirm key lands
                // in column 3 from the second row down to the bottom row.
                lp.leftMargin = row1Left + keyWidth + keySpacing;
                lp.topMargin = paddingTop + keyHeight + keyVerticalSpacing;
                lp.bottomMargin = paddingBottom;
                container.addView(confirmKeyView, lp);
            } else if (i == 11) {
                // keyIndex is 0, so this is the bottom-row left key; it stays hidden until
                // setLastRowFirstItemVisibility or configureBottomKey shows it.
                int keyIndex = i % 11;
                row4Top = paddingTop + keyHeight * 3 + keyVerticalSpacing * 3;
                row1Left = keyIndex * keyWidth + keySpacing * (keyIndex + 1);
                TextView key = createLabel(keys.get(i));
                styleKeyView(key);
                key.setOnClickListener(clickDelegate);
                key.setId(R.id.dalnezo_keyboard_num_last_row_left);
                key.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight);
                lp.leftMargin = row1Left;
                lp.topMargin = row4Top;
                lp.bottomMargin = paddingBottom;
                container.addView(key, lp);
            } else {
                // i % 11 puts keys 12 and 13 in columns 1 and 2, because column 3 of this row is
                // covered by the confirm key.
                int keyIndex = i % 11;
                row4Top = paddingTop + keyHeight * 3 + keyVerticalSpacing * 3; // paddingTop is the top offset
                row1Left = keyIndex * keyWidth + keySpacing * (keyIndex + 1);
                TextView key = createLabel(keys.get(i));
                styleKeyView(key);
                key.setOnClickListener(clickDelegate);
                // The final key gets the end id, which setLastKeyText later replaces with the dot
                // id.
                if (i == keys.size() - 1) {
                    key.setId(R.id.dalnezo_money_input_keyboard_num_end);
                } else {
                    setViewId(key, keys.get(i));
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(keyWidth, keyHeight);
                lp.leftMargin = row1Left;
                lp.topMargin = row4Top;
                lp.bottomMargin = paddingBottom;
                container.addView(key, lp);
            }
        }

        // Vertical stack of the recommended row, the divider and then the key grid.
        LinearLayout recommendedContainer = new LinearLayout(hostContext);
        recommendedContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendedContainer.setLayoutParams(containerParams);

        recommendedRow = new LinearLayout(hostContext);
        recommendedRow.setOrientation(LinearLayout.HORIZONTAL);
        recommendedRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_recommended_row_height));
        recommendedRow.setLayoutParams(rowParams);
        int greyBackgroundColor = ContextCompat.getColor(hostContext, R.color.ssp_grey_background_keyboard);
        recommendedRow.setBackgroundColor(greyBackgroundColor);

        recommendedDivider = new View(hostContext);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_recommended_horizontal_divider_height));
        recommendedDivider.setLayoutParams(dividerParams);
        int dividerColor = ContextCompat.getColor(hostContext, R.color.ssp_keyboard_money_recommended_divider);
        recommendedDivider.setBackgroundColor(dividerColor);

        recommendedContainer.addView(recommendedRow);
        recommendedContainer.addView(recommendedDivider);

        LinearLayout.LayoutParams justifyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // container is added last, so the recommended row and divider sit above the keys.
        recommendedContainer.addView(container, justifyParams);

        addView(recommendedContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The row exists only from this point on, so labels stored before layout are drawn here.
        refreshRecommendedLabels();
    }

    public final void styleKeyView(TextView key) {
        // Centers the label and applies the normal key text size.
        key.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ssp_bc_keyboard_key_normal_size));
        String label = key.getText().toString();
        boolean isNormalKey = label != null && !specialKeys.contains(label);
        if (isNormalKey) {
            key.setBackgroundResource(R.mipmap.ssp_bc_keyboard_key_normal);
        } else {
            key.setBackgroundResource(R.drawable.ssp_selector_keyboard_btn);
        }
        key.setBackgroundResource(R.drawable.ssp_selector_keyboard_number_btn);
    }

    /**
     * Rebuilds the row on every call, removing the old label views first.
     */
    public final void refreshRecommendedLabels() {
        if (recommendedLabels == null) {
            recommendedLabels = new ArrayList<>();
        }
        // Before layoutKeys creates the row and divider, a call only normalizes the list;
        // layoutKeys calls this method again at its end.
        if (recommendedRow == null || recommendedDivider == null) {
            return;
        }

        recommendedRow.removeAllViews();
        // A false flag or an empty list hides both the row and the divider, leaving only the grid
        // visible.
        boolean shouldShow = showRecommended && !recommendedLabels.isEmpty();
        recommendedRow.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        recommendedDivider.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        if (!shouldShow) {
            return;
        }

        // Separators are 3/7 of the row height but at least 1 px, e.g. a 140 px row gives 60 px
        // and a 2 px row gives 1.
        int separatorHeight = Math.max(1,
                (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_recommended_row_height) * 3 / 7);
        int weakWidth = (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_recommended_vertical_divider_width);
        int separatorColor = ContextCompat.getColor(hostContext, R.color.ssp_keyboard_money_recommended_divider);
        int paddingH = (int) getResources().getDimension(R.dimen.ssp_bc_keyboard_recommended_label_padding_horizontal);
        float textSize = getResources().getDimension(R.dimen.ssp_bc_keyboard_recommended_label_text_size);
        int burgundyColor = ContextCompat.getColor(hostContext, R.color.ssp_type_primary);

        for (int i = 0; i < recommendedLabels.size(); i++) {
            // Separators go only between labels, so n labels get n - 1 separators.
            if (i > 0) {
                View separator = new View(hostContext);
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(weakWidth, separatorHeight);
                separator.setLayoutParams(separatorParams);
                separator.setBackgroundColor(separatorColor);
                recommendedRow.addView(separator);
            }

            TextView labelView = new TextView(hostContext);
            // Zero width with weight 1 shares the space left after the fixed-width separators
            // equally among the labels.
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            labelView.setLayoutParams(labelParams);
            labelView.setGravity(Gravity.CENTER);
            labelView.setMaxLines(1);
            labelView.setEllipsize(TextUtils.TruncateAt.END);
            // The click handler below captures this entry, so each view reports its own label.
            RecommendedLabel label = recommendedLabels.get(i);
            labelView.setText(label.label);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            labelView.setTextColor(burgundyColor);
            labelView.setPadding(paddingH, 0, paddingH, 0);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendedLabelClickListener listener = labelClickListener;
                    if (listener != null) {
                        listener.onLabelClick(label);
                    }
                }
            });
            recommendedRow.addView(labelView);
        }
    }

    public void setRecommendedLabelClickListener(RecommendedLabelClickListener listener) {
        labelClickListener = listener;
    }

    /**
     * Relabels the last child of container, which layoutKeys adds as the "000" key, and gives it
     * the dot id whatever the text; does nothing while container is null.
     */
    public final void setLastKeyText(String str) {
        if (container == null) {
            return;
        }
        View lastkey = container.getChildAt(container.getChildCount()-1);
        View dotView=null;
        if(lastkey!=null){
            dotView = (TextView) container.getChildAt(container.getChildCount() - 1);
            ((TextView) dotView).setText(str);
            dotView.setId(R.id.dalnezo_money_keyboard_num_dot);

        }

    }

    /**
     * Sets the visibility of that same last child, using View visibility constants.
     */
    public void setEndKeyVisiable(int visibility){
        if (container == null) {
            return;
        }
        TextView end = (TextView) container.getChildAt(container.getChildCount()-1);
        if (end != null) {
            end.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when the type is unchanged. Otherwise it clears keys and extraKeys, because
     * populateKeys only appends, then rebuilds the labels and lays them out again.
     */
    public void setKeyboardType(int keyboardType){
        if(keyboardConfig==null){
            return;
        }
        if (keyboardConfig.keyboardType != keyboardType) {
            keyboardConfig.keyboardType = keyboardType;
            keys.clear();
            if (null != extraKeys){
                extraKeys.clear();
            }
            populateKeys();
            layoutKeys();
            invalidate();
        }
    }
    /**
     * Child count minus 3 is the bottom-row left key added at i == 11, because two more keys are
     * added after it.
     */
    public void setLastRowFirstItemVisibility(int visibility) {
        if (container == null) {
            return;
        }
        TextView key = (TextView) container.getChildAt(container.getChildCount() - 3);
        if (key != null) {
            key.setVisibility(visibility);
        }
    }


}
