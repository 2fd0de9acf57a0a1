package com.dalveren.app.ui.image.editor.item.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The preset strip's item view (PresetToolbar.addPreset): a selectable item labelled with the
 * preset's name.
 */
public class PresetItemView extends SelectableItemView {

    public PresetItemView(Context context) {
        super(context);
    }

    public PresetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
