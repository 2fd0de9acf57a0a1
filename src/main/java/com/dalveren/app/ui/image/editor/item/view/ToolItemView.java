package com.dalveren.app.ui.image.editor.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.app.ui.image.editor.item.data.ToolItem;

/**
 * One button of the editor's tool rows (ToolbarView, EditorToolbar): the item's icon over its
 * label (no label for the rotate-menu items).
 */
public class ToolItemView extends LinearLayout {
    public ImageView iconView;
    public TextView labelView;

    public ToolItemView(Context context) {
        super(context);
    }

    public ToolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Items are built in code, so their caller runs this by hand before setData. */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (iconView == null) {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            iconView = new ImageView(getContext());
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            labelView = new TextView(getContext());
            labelView.setGravity(Gravity.CENTER);
            addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setData(ToolItem item) {
        iconView.setImageResource(item.iconRes);
        labelView.setText(item.label);
        labelView.setVisibility(item.label == null ? GONE : VISIBLE);
    }
}
