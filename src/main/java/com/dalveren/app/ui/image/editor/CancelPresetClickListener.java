/*
 * Cancels preset editing. It discards the RotationController session's pending changes and
 * rebuilds currentState from savedState, the snapshot that the preset apply listener takes after
 * each commit, so the helper returns to the last applied preset.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

import com.ixtefen.imageeditor.filter.FilterState;
import com.dalveren.app.ui.image.editor.helper.RotationController;

public final class CancelPresetClickListener implements View.OnClickListener {

    public final ImageEditorLayout editorLayout;

    public CancelPresetClickListener(ImageEditorLayout editorLayout) {
        this.editorLayout = editorLayout;
    }

    @Override
    public final void onClick(View v) {
        RotationController helper = editorLayout.helper;
        helper.session.outer.discardChanges();

        helper.currentState = new FilterState(helper.savedState);
        ImageEditorLayout.showControls(editorLayout);
    }
}
