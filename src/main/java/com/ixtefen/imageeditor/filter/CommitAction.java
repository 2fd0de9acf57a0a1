package com.ixtefen.imageeditor.filter;

/**
 * Records a session's filter, once its changes are applied, in the editor's undo history.
 */
public class CommitAction {
    public final FilterSession session;

    public CommitAction(FilterSession session) {
        this.session = session;
    }

    public void perform() {
        Filter filter = session.outer;
        filter.editor.undoManager.record(filter.getType(), filter.saveState());
    }
}
