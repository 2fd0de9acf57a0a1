package com.dalveren.app.ui.image.editor.helper;

import com.ixtefen.imageeditor.ImageEditor;
import com.ixtefen.imageeditor.filter.EditorFilter;
import com.ixtefen.imageeditor.filter.FilterParams;
import com.ixtefen.imageeditor.filter.FilterSession;
import com.ixtefen.imageeditor.filter.FilterState;
import com.ixtefen.imageeditor.filter.FilterType;
import com.dalveren.app.ui.image.editor.EditorToolbar;

/**
 * The rotation sub menu's listener (EditorToolbar.onClick changes its rotation and flips): it
 * works on the editor's ROTATE filter, whose session (also its callback) tries each change.
 * savedState is the state of the last apply, which cancel returns currentState to.
 */
public final class RotationController implements EditorToolbar.ToolClickListener {
    public final ImageEditor editor;
    public final EditorFilter filter;
    public final FilterSession session;
    public final FilterSession callback;
    public FilterState savedState;
    public FilterState currentState;
    public FilterParams params;
    public int rotation;
    public boolean flipX;
    public boolean flipY;

    public RotationController(ImageEditor editor) {
        this.editor = editor;
        this.filter = editor.getFilter(FilterType.ROTATE);
        this.session = filter.filterStack;
        this.callback = session;
        this.savedState = filter.saveState();
        this.currentState = new FilterState(savedState);
        this.params = new FilterParams(currentState.params);
        this.rotation = params.getRotation();
        this.flipX = params.getBoolean("flipX");
        this.flipY = params.getBoolean("flipY");
    }
}
