/*
 * Does the same commit as the plain apply listener: applyChanges on the session's outer object,
 * then a CommitAction. It then makes the preset strip visible again, restores the top controls and
 * raises the layout's count of applied edits.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

import com.ixtefen.imageeditor.filter.AdjustFilter;
import com.ixtefen.imageeditor.filter.CommitAction;
import com.ixtefen.imageeditor.filter.FilterSession;

public final class ApplyFilterShowClickListener implements View.OnClickListener {

    public final ImageEditorLayout editorLayout;
    public final FilterSession filterState;

    public ApplyFilterShowClickListener(ImageEditorLayout editorLayout, AdjustFilter.Session filterState) {
        this.editorLayout = editorLayout;
        this.filterState = filterState;
    }

    @Override
    public final void onClick(View v) {
        FilterSession session = filterState;
        session.outer.applyChanges();
        new CommitAction(session).perform();
        editorLayout.presetTool.setVisibility(View.VISIBLE);
        ImageEditorLayout.showControls(editorLayout);
        // One more applied edit is counted on the layout after the commit has completed.
        editorLayout.editCount++;
    }
}
