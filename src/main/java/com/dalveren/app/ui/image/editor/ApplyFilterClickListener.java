/*
 * Commits one filter session's pending changes when its apply button is clicked. applyChanges runs
 * on the session's outer object before a CommitAction is performed on the session, and then
 * showControls brings back undo, save and back and hides the title.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

import com.ixtefen.imageeditor.filter.AdjustFilter;
import com.ixtefen.imageeditor.filter.CommitAction;
import com.ixtefen.imageeditor.filter.FilterSession;

public final class ApplyFilterClickListener implements View.OnClickListener {

    public final ImageEditorLayout editorLayout;
    public final FilterSession filterState;

    public ApplyFilterClickListener(ImageEditorLayout editorLayout, AdjustFilter.Session filterState) {
        this.editorLayout = editorLayout;
        this.filterState = filterState;
    }

    @Override
    public final void onClick(View v) {
        FilterSession session = filterState;
        session.outer.applyChanges();
        new CommitAction(session).perform();
        ImageEditorLayout.showControls(editorLayout);
    }
}
