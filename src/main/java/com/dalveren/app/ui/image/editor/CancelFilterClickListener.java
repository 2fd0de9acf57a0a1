/*
 * Drops one filter session's uncommitted changes when its cancel button is clicked, through
 * discardChanges on the session's outer object, and then restores the editor's top controls.
 * Unlike the apply listener, no CommitAction is performed.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

import com.ixtefen.imageeditor.filter.AdjustFilter;
import com.ixtefen.imageeditor.filter.FilterSession;

public final class CancelFilterClickListener implements View.OnClickListener {

    public final ImageEditorLayout editorLayout;
    public final FilterSession filterState;

    public CancelFilterClickListener(ImageEditorLayout editorLayout, AdjustFilter.Session filterState) {
        this.editorLayout = editorLayout;
        this.filterState = filterState;
    }

    @Override
    public final void onClick(View v) {
        filterState.outer.discardChanges();
        ImageEditorLayout.showControls(editorLayout);
    }
}
