package com.dalveren.app.ui.image.editor.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtefen.imageeditor.filter.preset.Preset;

/**
 * One item of the preset strip: a label and the preset it applies. PresetToolbar keeps exactly one
 * item activated; the activated item's label is shown selected.
 */
public class SelectableItemView extends FrameLayout {

    public TextView textView;
    public Preset preset;

    public SelectableItemView(Context context) {
        super(context);
    }

    public SelectableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Items are built in code, so their caller runs this by hand before configuring them. */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setPreset(Preset preset) {
        this.preset = preset;
    }

    public Preset getPreset() {
        return preset;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (textView != null) {
            textView.setSelected(activated);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }
}
