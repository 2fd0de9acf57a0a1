package com.dalveren.app.ui.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.ixtefen.android.uikit.tab.cell.TabTitleCell;

/**
 * A tab title of a material tab strip: the title text, white while the tab is selected and the
 * deselected color otherwise.
 */
public final class TabItemView extends TabTitleCell {

    public final TextView titleView;
    @ColorInt
    public int selectedColor = o0.j(R.color.white);
    @ColorInt
    public int deselectedColor = o0.j(R.color.white54);

    public TabItemView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = SampleTimestamps.constantG;
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateColor();
    }

    public void setTitle(@StringRes int titleResId) {
        titleView.setText(titleResId);
    }

    public void setDeselectedColor(@ColorInt int color) {
        this.deselectedColor = color;
        updateColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColor();
    }

    private void updateColor() {
        // Called from the super constructor's setSelected before the title view exists.
        if (titleView != null) {
            titleView.setTextColor(isSelected() ? selectedColor : deselectedColor);
        }
    }
}
