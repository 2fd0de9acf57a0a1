/*
 * Commits the preset session held by the layout's RotationController and then records the result
 * as the new saved point. savedState is rebuilt from currentState after the commit, and the preset
 * cancel listener copies it back to drop later uncommitted preset changes.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

import com.ixtefen.imageeditor.filter.CommitAction;
import com.ixtefen.imageeditor.filter.FilterSession;
import com.ixtefen.imageeditor.filter.FilterState;
import com.dalveren.app.ui.image.editor.helper.RotationController;

public final class ApplyPresetClickListener implements View.OnClickListener {

    public final ImageEditorLayout editorLayout;

    public ApplyPresetClickListener(ImageEditorLayout editorLayout) {
        this.editorLayout = editorLayout;
    }

    @Override
    public final void onClick(View v) {
        RotationController helper = editorLayout.helper;
        FilterSession session = helper.session;
        session.outer.applyChanges();

        new CommitAction(session).perform();

        // Builds a new FilterState object from currentState, so savedState and currentState do not
        // refer to the same instance.
        helper.savedState = new FilterState(helper.currentState);
        ImageEditorLayout.showControls(editorLayout);
    }
}
