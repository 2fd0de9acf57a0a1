/*
 * Cancel counterpart of the apply-and-show listener. It discards the filter session's pending
 * changes, makes the preset strip visible again and restores the top controls, and it leaves
 * editCount unchanged.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

import com.ixtefen.imageeditor.filter.AdjustFilter;
import com.ixtefen.imageeditor.filter.FilterSession;

public final class CancelFilterShowClickListener implements View.OnClickListener {

    public final ImageEditorLayout editorLayout;
    public final FilterSession filterState;

    public CancelFilterShowClickListener(ImageEditorLayout editorLayout, AdjustFilter.Session filterState) {
        this.editorLayout = editorLayout;
        this.filterState = filterState;
    }

    @Override
    public final void onClick(View v) {
        filterState.outer.discardChanges();
        editorLayout.presetTool.setVisibility(View.VISIBLE);
        ImageEditorLayout.showControls(editorLayout);
    }
}
